package com.velnetia.opentools.util;

/**
 * One entry of a RegionMatches comparison: either a plain message, or the values compared at one
 * position.
 */
public class MatchData {
    private String m_strMessage;
    private int m_iIndex = -1;
    private String m_strReceived = "";
    private String m_strExpected = "";

    /**
     * A message-only entry: index -1, empty received and expected values.
     */
    public MatchData(String message) {
        m_strMessage = message;
    }

    /**
     * @param index    the position compared (a pair number in byte mode)
     * @param count    the entry's number, counted from 1
     * @param matches  true when the two values agree
     */
    public MatchData(int index, String received, String expected, int count, boolean matches,
                     boolean byteMode) {
        m_iIndex = index;
        m_strReceived = received;
        m_strExpected = expected;
        m_strMessage = count + ": " + (byteMode ? "pair " : "index ") + index + " received="
                + received + (matches ? " matches" : " expected=" + expected);
    }

    public String getMessage() {
        return m_strMessage;
    }

    public int getIndex() {
        return m_iIndex;
    }

    public String getReceived() {
        return m_strReceived;
    }

    public String getExpected() {
        return m_strExpected;
    }
}
