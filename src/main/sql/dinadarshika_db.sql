-- Schema of assets/dinadarshika_db.sqlite, the file DatabaseManager copies on first run.
-- Built with: sqlite3 target/assets/dinadarshika_db.sqlite < this file
-- Tables and columns are exactly those DatabaseManager reads and writes.

PRAGMA user_version = 1;

CREATE TABLE tbPanchang (_id INTEGER PRIMARY KEY, Start_Date TEXT, Place TEXT, Day TEXT, Ayana TEXT,
    Shaka TEXT, Maasa TEXT, PaurnimantMaasa TEXT, Sanvat TEXT, Ritu TEXT, Shubhashubha_Diwasa TEXT,
    Tithi_1 TEXT, Tithi_2 TEXT, Nakshatra_1 TEXT, Nakshatra_2 TEXT, Yoga_1 TEXT, Yoga_2 TEXT,
    Karana_1 TEXT, Karana_2 TEXT, Chandra_Raashi TEXT, Shaastraartha TEXT, Suryoday TEXT,
    Suryast TEXT, Chandroday TEXT, Chandrast TEXT, Rahukaal_From TEXT, Rahukaal_To TEXT);

-- Percent_Shubha is INTEGER so that text arguments ('45') match and getString gives "45".
CREATE TABLE tbMuhoorta_DayView (_id INTEGER PRIMARY KEY, Start_Date TEXT, End_Date TEXT,
    Start_Time TEXT, End_Time TEXT, Percent_Shubha INTEGER, Is_Rahukaal INTEGER);
CREATE TABLE tbMuhoorta_DayView_Personal (_id INTEGER PRIMARY KEY, Start_Date TEXT, End_Date TEXT,
    Start_Time TEXT, End_Time TEXT, Percent_Shubha INTEGER, Is_Rahukaal INTEGER);
CREATE TABLE tbMuhoorta_DayView_Personal_With_Rahukaal (_id INTEGER PRIMARY KEY, Start_Date TEXT,
    End_Date TEXT, Start_Time TEXT, End_Time TEXT, Percent_Shubha INTEGER, Is_Rahukaal INTEGER);

CREATE TABLE tbEventReminders (_id INTEGER PRIMARY KEY, event_name TEXT, event_group TEXT, Place TEXT,
    event_from_date TEXT, event_to_date TEXT, from_time TEXT, to_time TEXT);

-- From_dt / To_dt are dd-MM-yyyy text.
CREATE TABLE tbAstro (_id INTEGER PRIMARY KEY, Rashi TEXT, From_dt TEXT, To_dt TEXT, Deduction TEXT);

CREATE TABLE tbPaid_User_Info (_id INTEGER PRIMARY KEY, user_name TEXT, mail_id TEXT, language TEXT,
    rashi TEXT, birth_place TEXT, birth_state TEXT, birth_country TEXT, birth_timezone TEXT,
    birth_datetime TEXT, birth_latitude TEXT, birth_longitude TEXT, work_place TEXT, work_state TEXT,
    work_country TEXT, work_timezone TEXT, work_latitude TEXT, work_longitude TEXT,
    subscription_start_date TEXT, subscription_end_date TEXT, last_authentication_date TEXT,
    product_id TEXT, package_name TEXT, purchase_token TEXT, work_place_counter INTEGER,
    device_counter INTEGER, is_abhyagat INTEGER, is_ajeevan INTEGER);

CREATE TABLE tbProduct_Details (_id INTEGER PRIMARY KEY, product_id TEXT, package_name TEXT,
    purchase_token TEXT, type TEXT, order_id TEXT, purchase_time INTEGER, purchase_state INTEGER);

CREATE TABLE tbColor_Code (Percent_Shubha INTEGER PRIMARY KEY, Code INTEGER NOT NULL);

CREATE TABLE tbGovt_Holi (Date TEXT);

CREATE TABLE tbUserId_Info (User_Id TEXT);

CREATE TABLE tb_eula (eula_flag INTEGER NOT NULL DEFAULT 0);
INSERT INTO tb_eula (eula_flag) VALUES (0);

-- Code is an opaque ARGB int stored signed (alpha FF, so negative): a ramp
-- red (0) -> yellow (50) -> green (100). Callers subtract 0x55000000 to get alpha AA.
WITH RECURSIVE p(n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM p WHERE n < 100)
INSERT INTO tbColor_Code (Percent_Shubha, Code)
SELECT n,
       -16777216
       + 65536 * (CASE WHEN n <= 50 THEN 255 ELSE ((100 - n) * 255 + 25) / 50 END)
       + 256 * (CASE WHEN n >= 50 THEN 255 ELSE (n * 255 + 25) / 50 END)
FROM p;
