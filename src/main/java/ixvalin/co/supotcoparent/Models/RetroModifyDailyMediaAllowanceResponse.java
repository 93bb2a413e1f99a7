/*
 * Holds a media-allowance value and an integer success code. The code is stored as an Integer but
 * read and written as a Boolean.
 */
package ixvalin.co.supotcoparent.Models;

public class RetroModifyDailyMediaAllowanceResponse {

    //MARK: - Properties -
    private Integer maxDailyMediaSecs;
    private Integer didSucceed;

    //MARK: - init -
    public RetroModifyDailyMediaAllowanceResponse(Integer maxDailyMediaSecs, Integer didSucceed) {
        this.maxDailyMediaSecs = maxDailyMediaSecs;
        this.didSucceed = didSucceed;
    }

    //MARK: - Getters / Setters -
    public Integer getMaxDailyMediaSecs() {
        return maxDailyMediaSecs;
    }

    public void setMaxDailyMediaSecs(Integer maxDailyMediaSecs) {
        this.maxDailyMediaSecs = maxDailyMediaSecs;
    }

    /**
     * Maps the stored code to a Boolean: 1 gives true, and 0, 2 or any other non-null number gives
     * false.
     */
    public Boolean getDidSucceed() {
        if(didSucceed == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores true as 1 and false as 0, so getDidSucceed returns the same Boolean that was set
     * here.
     */
    public void setDidSucceed(Boolean didSucceed) {
        if(didSucceed) {
            this.didSucceed = 1;
        } else {
            this.didSucceed = 0;
        }
    }
}
