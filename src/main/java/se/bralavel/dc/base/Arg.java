/*
 * Carries one controller command as an int code, a path string and an optional list of string
 * data, with a cursor for reading that list in order. Shared OK and FAIL instances act as
 * sentinels that callers compare by reference. appendString grows the list one entry at a time,
 * nextString consumes entries in order, and the static getters return null or 0 when the list is
 * absent.
 */
package se.bralavel.dc.base;

public class Arg {
    public int command;
    public String path;
    public String[] dataList;
	int dataListIndex;

    /**
     * These are shared mutable instances; callers detect failure by reference equality with FAIL,
     * not by command value.
     */
    public static Arg OK = new Arg(0, "OK");
    public static Arg FAIL = new Arg(-1, "FAIL");


    public static final Arg mkArg(int command_, String path_, String[] dataList_) {
         return new Arg(command_, path_, dataList_);
    }

    public static final int getCommand(Arg a) {
         return a.command;
    }

    public static final String getPath(Arg a) {
         return a.path;
    }

    public static final int getDataListLength(Arg a) {
        return a.dataList != null ? a.dataList.length : 0;
    }

    public static final String getDataList(Arg a, int i) {
        // Returns null for a missing list or an index at or past the end; a negative index is not
        // guarded.
        return a.dataList != null && i < a.dataList.length ? a.dataList [i] : null;
    }



    /**
     * Each call copies the whole list into a new array one slot longer; for example, ["a","b"]
     * plus "c" gives a new array of length 3.
     */
    public final void appendString(String s) {
    	if (dataList != null) {
            String[] d = new String [dataList.length + 1];
            int i = 0;
            for (; i < dataList.length; d[i] = dataList[i++])
                ;
            d[i] = s;
            dataList = d;

    	}

    	else {
    	    dataList = new String[1];
    	    dataList[0] = s;
    	}

    }

    /**
     * Returns entries in order, advancing dataListIndex, and null once the list is exhausted.
     * Appending does not reset the cursor, so newly appended entries are still returned.
     */
    public final String nextString() {
        if (dataList != null && dataListIndex < dataList.length) {
            return dataList[dataListIndex++];
        }
        else return null;
    }

    /**
     * Always 0.
     */
    public final int tag() {
        return 0;
    }

	public String toString() {
		// The result looks like (command text, "p" [0]=(x) [1]=(y)), with the data part omitted
		// when dataList is null.
		String toString = '(' + BArg.commandToString (command) + ", \"" + path + '\"';
		if (dataList != null) for (int i = 0; i < dataList.length; toString += " [" + i + ']' + "=(" + dataList [i++] + ')');
		return toString + ')';
	}

	public Arg() {
	    command = 0;
	    path = null;
	    dataList = null;
	    dataListIndex = 0;
    }

    public Arg(int command_) {
        command = command_;
        // The path here is "", while the no-argument constructor leaves it null.
        path = "";
        dataList = null;
        dataListIndex = 0;
    }

    public Arg(int command_, String path_) {
		command = command_;
		path = path_;
		dataList = null;
	    dataListIndex = 0;
	}


    public Arg(int command_, String path_, String[] dataList_) {
        command = command_;
        path = path_;
        // The given array is stored by reference, so later changes to it show through this Arg.
        dataList = dataList_;
        dataListIndex = 0;
    }
}
