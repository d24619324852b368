package com.sysafen.datedinadarshika.interfaces;

public interface SetUpdateUIListener {
    /**
     * Called once data has loaded, with a status and a message.
     */
    public void onDataLoaded(String status, String msg);
}
