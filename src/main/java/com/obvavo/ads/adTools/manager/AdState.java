package com.obvavo.ads.adTools.manager;

/** The click and show counts of one ad (AdCounterTask adds one to either). */
public final class AdState {
    private int clickCounts;
    private int showCounts;

    public int getClickCounts() {
        return clickCounts;
    }

    public void setClickCounts(int clickCounts) {
        this.clickCounts = clickCounts;
    }

    public int getShowCounts() {
        return showCounts;
    }

    public void setShowCounts(int showCounts) {
        this.showCounts = showCounts;
    }
}
