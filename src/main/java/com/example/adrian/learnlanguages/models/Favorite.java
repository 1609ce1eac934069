/*
 * Bean pairing an id with an int favourite flag, which stays 0 until it is set.
 */
package com.example.adrian.learnlanguages.models;

public class Favorite {
    private int id;
    private int favorite = 0;

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The id is printed inside quotes even though it is an int.
        return "Favorite{" +
                "id='" + id + '\'' +
                ", favorite=" + favorite +
                '}';
    }
}
