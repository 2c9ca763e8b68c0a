/* Stand-in for the sortlistview demo's PinyinComparator: orders friends by their sort letter, "#" last. */
package com.sortlistview;

import com.zallalor.android.jieke.model.FriendModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FriendModel> {

    @Override
    public int compare(FriendModel a, FriendModel b) {
        if (a.sortLetters.equals(b.sortLetters)) {
            return 0;
        }
        if (a.sortLetters.equals("#")) {
            return 1;
        }
        if (b.sortLetters.equals("#")) {
            return -1;
        }
        return a.sortLetters.compareTo(b.sortLetters);
    }
}
