/*
 * Holds a score total and a count, with count -1 meaning no data yet.
 */
package com.example.adrian.learnlanguages.models;

import java.io.Serializable;

public class ScoreStats implements Serializable {
    private int total;
    private int count = -1;

    public ScoreStats() {
    }

    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * A count of -1 or 0 returns -1 instead of dividing by zero; otherwise the result uses integer
     * division, so total 250 over count 3 gives 83.
     */
    public int getAverage() {
        if (count == -1|| count == 0){
            return -1;
        }
        return total/count;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
