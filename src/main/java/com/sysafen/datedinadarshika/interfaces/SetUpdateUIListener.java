package com.sysafen.datedinadarshika.interfaces;

public interface SetUpdateUIListener {
    /**
     * Called once data has loaded, with the result and the action.
     */
    public void onDataLoaded(String result, String action);
}
