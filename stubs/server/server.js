// Stand-in for the almanac's web services (the data host's /mobile/* and the seva host's
// /api/bhavishya) and for Google's geocode and timezone APIs, for the tests. Every reply is
// computed from the request: a plain deterministic almanac (no astronomy claimed), a licence
// server that always refuses, and place/time-zone look-ups answered by the npm package
// city-timezones. Usage: node server.js <port>
const http = require('http');
const cityTimezones = require('city-timezones');

const DAYS = ['Sunday', 'Monday', 'Tuesday', 'Wednesday', 'Thursday', 'Friday', 'Saturday'];
const MONTHS = ['Jan', 'Feb', 'Mar', 'Apr', 'May', 'Jun', 'Jul', 'Aug', 'Sep', 'Oct', 'Nov', 'Dec'];
const MAASAS = ['Pausha', 'Magha', 'Phalguna', 'Chaitra', 'Vaishakha', 'Jyeshtha', 'Ashadha',
    'Shravana', 'Bhadrapada', 'Ashvina', 'Kartika', 'Margashirsha'];
const RASHIS = ['Mesha', 'Vrishabha', 'Mithuna', 'Karka', 'Simha', 'Kanya', 'Tula', 'Vrishchika',
    'Dhanu', 'Makara', 'Kumbha', 'Meena'];
const RITUS = ['Shishira', 'Vasanta', 'Grishma', 'Varsha', 'Sharad', 'Hemanta'];
const FESTIVALS = ['Makar Sankranti', 'Vasant Panchami', 'Maha Shivaratri', 'Gudi Padwa', 'Akshaya Tritiya',
    'Vat Purnima', 'Ashadhi Ekadashi', 'Raksha Bandhan', 'Ganesh Chaturthi', 'Dasara', 'Diwali', 'Datta Jayanti'];
// Rahu Kaal is the 90-minute slot of this index (slot i starts at i*90 minutes), by weekday Sun..Sat.
const RAHU_SLOT = [11, 5, 10, 8, 9, 7, 6];

const pad = (n) => String(n).padStart(2, '0');
const ymd = (d) => `${d.getUTCFullYear()}-${pad(d.getUTCMonth() + 1)}-${pad(d.getUTCDate())}`;
const hm = (minutes) => minutes >= 1440 ? '23:59' : `${pad(Math.floor(minutes / 60))}:${pad(minutes % 60)}`;

function freeData(year, place) {
    const dates = [];
    const reminders = [[], [], []];
    for (let d = new Date(Date.UTC(year, 0, 1)), n = 0; d.getUTCFullYear() === year; d.setUTCDate(d.getUTCDate() + 1), n++) {
        const day = ymd(d), month = d.getUTCMonth(), weekday = d.getUTCDay(), tithi = n % 30;
        const festival = d.getUTCDate() === 15 ? FESTIVALS[month] : null;
        const shivalikhit = [];
        for (let slot = 0; slot < 16; slot++) {
            shivalikhit.push({Index: (n * 7 + slot * 13) % 21 * 5, IsRahuKaal: slot === RAHU_SLOT[weekday],
                Span: {From: hm(slot * 90), To: hm(slot * 90 + 90)}});
        }
        dates.push({Place: place, Date: day + 'T00:00:00', Day: DAYS[weekday], Shaka: String(year - 78),
            Sanvat: String(year + 57), Ayana: month < 6 ? 'Uttarayana' : 'Dakshinayana', Ritu: RITUS[Math.floor(month / 2)],
            Maasa: MAASAS[month], PaurnimantMaasa: tithi < 15 ? 'Shukla Paksha' : 'Krishna Paksha',
            Tithi: 'Tithi ' + (tithi % 15 + 1), SecondTithi: 'till ' + hm(600 + n * 37 % 600),
            Nakshatra: 'Nakshatra ' + (n % 27 + 1), SecondNakshatra: 'till ' + hm(500 + n * 41 % 700),
            Yoga: 'Yoga ' + (n % 27 + 1), SecondYoga: 'till ' + hm(400 + n * 43 % 800),
            Karana: 'Karana ' + (n % 11 + 1), SecondKarana: 'till ' + hm(300 + n * 47 % 900),
            Chandroday: hm(n * 48 % 1440), Chandrast: hm((n * 48 + 720) % 1440),
            Suryoday: hm(360 + n % 30), Suryast: hm(1080 + n % 40), ChandraRashi: RASHIS[Math.floor(n / 2.5) % 12],
            Shastrartha: festival || 'No special observance', CommonShubha: ['Good day', 'Average day', 'Bad day'][n % 3],
            RahuKaal: {From: hm(RAHU_SLOT[weekday] * 90), To: hm(RAHU_SLOT[weekday] * 90 + 90)}, Shivalikhit: shivalikhit});
        if (festival) reminders[0].push({Date: day + 'T00:00:00', Description: festival});
        if (d.getUTCDate() === 5 || d.getUTCDate() === 25) reminders[0].push({Date: day + 'T00:00:00', Description: d.getUTCDate() === 5 ? 'Ekadashi' : 'Sankashti Chaturthi'});
        if (d.getUTCDate() === 10) reminders[1].push({Time: day + 'T14:30:00', Description: 'Amavasya begins'});
        if (d.getUTCDate() === 20) reminders[2].push({From: day + 'T06:00:00', To: day + 'T18:00:00', Description: 'Panchak'});
    }
    // The app reads the reminders grouped: all Date ones, then Time ones, then From/To ones.
    return {Dates: dates, Reminders: [].concat(...reminders)};
}

function bhavishya(dateText, bhasha) {
    const [dd, mmm, yyyy] = dateText.split(' ');
    const sunday = new Date(Date.UTC(Number(yyyy), MONTHS.indexOf(mmm), Number(dd)));
    const saturday = new Date(sunday.getTime() + 6 * 86400000);
    return RASHIS.map((rashi, i) => ({RaashiId: i + 1, FromDate: ymd(sunday) + 'T00:00:00', ToDate: ymd(saturday) + 'T00:00:00',
        Text: `${rashi} (${bhasha}), week of ${dateText}: ${['a calm', 'a busy', 'a lucky', 'a testing'][(i + sunday.getUTCDate()) % 4]} week.`}));
}

function geocode(address) {
    const name = (address || '').replace(/,/g, ' ').replace(/\s+/g, ' ').trim();
    let found = name ? cityTimezones.lookupViaCity(name) : [];
    if (!found.length) found = cityTimezones.findFromCityStateProvince(name);
    if (!found.length) return {status: 'ZERO_RESULTS', results: []};
    // Every match, the most populous first.
    return {status: 'OK', results: found.sort((a, b) => b.pop - a.pop).map((city) => ({geometry: {location: {lat: city.lat, lng: city.lng}}, address_components: [
        {long_name: city.city, short_name: city.city, types: ['locality', 'political']},
        {long_name: city.province, short_name: city.province, types: ['administrative_area_level_1', 'political']},
        {long_name: city.country, short_name: city.iso2, types: ['country', 'political']}]}))};
}

function timezone(location) {
    const [lat, lng] = (location || '').split(',').map(Number);
    const dist = (c) => (c.lat - lat) ** 2 + ((c.lng - lng) * Math.cos(lat * Math.PI / 180)) ** 2;
    const city = cityTimezones.cityMapping.reduce((a, b) => dist(b) < dist(a) ? b : a);
    return {status: 'OK', timeZoneId: city.timezone};
}

function reply(req) {
    const url = new URL(req.url, 'http://localhost');
    const q = url.searchParams;
    switch (url.pathname) {
        case '/mobile/FreeData': return freeData(Number(q.get('year')), q.get('placeName'));
        case '/api/bhavishya': return bhavishya(q.get('date'), q.get('bhasha'));
        // The licence server always refuses.
        case '/mobile/mobileauth':
        case '/mobile/mobileauth/getRegToken':
        case '/mobile/mobileauth/token': return {Message: 'SubscriptionExpired'};
        case '/mobile/EPanchangData': return 'Panchang Data: DeviceAuthorizationFailure';
        case '/maps/api/geocode/json': return geocode(q.get('address'));
        case '/maps/api/timezone/json': return timezone(q.get('location'));
        default: return null;
    }
}

const port = Number(process.argv[2]);
http.createServer((req, res) => {
    let body;
    try {
        body = reply(req);
    } catch (e) {
        res.writeHead(500).end(String(e));
        return;
    }
    if (body === null) {
        res.writeHead(404).end();
    } else {
        res.writeHead(200, {'Content-Type': 'application/json; charset=utf-8'}).end(JSON.stringify(body));
    }
}).listen(port, '127.0.0.1', () => console.log('listening ' + port));
