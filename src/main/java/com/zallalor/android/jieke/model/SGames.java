/*
 * Game entry identified by gameId: equals and hashCode use only gameId, and toString returns the
 * name.
 */
package com.zallalor.android.jieke.model;

import java.io.Serializable;

public class SGames implements Serializable {

    public String gameId;
    public String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SGames sGames = (SGames) o;

        // Null-safe comparison, so two null gameIds are equal.
        return !(gameId != null ? !gameId.equals(sGames.gameId) : sGames.gameId != null);
    }

    @Override
    public int hashCode() {
        return gameId != null ? gameId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
