/*
 * Compares a region of a received string with an equal-length region of an expected string once,
 * at construction, and keeps the outcome as a list of MatchData entries. Character mode records
 * every position, byte mode reads two-character units and records only the differing ones, and
 * out-of-range offsets record a single error entry instead. add merges another instance's entries,
 * and getCheck and the aligned getReceived/getExpected render the list as text.
 */
package com.velnetia.opentools.util;

import java.util.Vector;

public class RegionMatches {
    /**
     * Entries in the order init and add append them; every reader skips null elements.
     */
    private Vector vRegionMatches = new Vector();
    private String m_strSource;
    private int m_iSourceOffset;
    private String m_strOther;
    private int m_iOtherOffset;
    private int m_iLen;
    private boolean m_boolByteMode;

    public RegionMatches() {
    }

    /**
     * Runs the comparison at once; both strings must be non-null because init calls toCharArray on
     * them.
     */
    public RegionMatches (String strSource, int iSourceOffset, String strOther, 
                          int iOtherOffset, int iLen, boolean boolByteMode) {
        m_strSource       = strSource;
        m_iSourceOffset   = iSourceOffset;
        m_strOther        = strOther;
        m_iOtherOffset    = iOtherOffset;
        m_iLen            = iLen;
        m_boolByteMode    = boolByteMode;
        init();
    }

    private void init(){
        char[] sourceChars = m_strSource.toCharArray();
        int    toffset = m_iSourceOffset;
        char[] otherChars  = m_strOther.toCharArray();
        int    ooffset = m_iOtherOffset;
        StringBuffer sbMatch = new StringBuffer();
        StringBuffer sbNoMatch = new StringBuffer();
        String sSource = "";
        String sOther = "";

        // toffset, ooffset, or len might be near -1>>>1.
        if ((m_iOtherOffset < 0) || (m_iSourceOffset < 0)
                || (m_iSourceOffset > (long)m_strSource.length() - m_iLen)
                || (m_iOtherOffset > (long)m_strOther.length() - m_iLen)) {	  
            // The long casts keep the offset-plus-length checks from overflowing: source length 10
            // with len 4 accepts offsets 0 to 6. A negative length passes this check and makes
            // both loops run zero times.
            MatchData md = new MatchData("toffset, ooffset, or len might be near -1>>>1");
            vRegionMatches.add(md);
        }else{
            int i=0;
            if (m_boolByteMode) {
                // Whole two-character units only: m_iLen 5 compares [0,2) and [2,4) past each
                // offset and ignores the fifth character.
                int len = m_iLen / 2;
                for (int j = 0; j < len; j++) {
                    sSource = m_strSource.substring(m_iSourceOffset
                            + j * 2, m_iSourceOffset + j * 2 + 2);
                    sOther = m_strOther.substring(m_iOtherOffset + j * 2,
                            m_iOtherOffset + j * 2 + 2);
                    if (sSource.compareTo(sOther) != 0){
                        sbMatch.append("received=").append(sSource);
                        sbNoMatch.append("expected=").append(sOther);
                        // i numbers the mismatches from 1, while j is the unit's position within
                        // the region.
                        i++;
                        MatchData md = new MatchData(j, sSource, sOther, i, false, true);
                        vRegionMatches.add(md);
                    }
                }
            }else {
                // Every position gets an entry, with toffset, the absolute source index, as its
                // index and i counting positions from 1.
                int l = m_iLen;
                while (l-- > 0) {
                    boolean sourceMatches = true;
                    sbMatch = new StringBuffer();
                    sbNoMatch = new StringBuffer();
                    sSource = "";
                    sOther = "";
                    i++;
                    sbMatch.append(sourceChars[toffset]);
                    sSource = sbMatch.toString();
                    // sOther stays empty on a match, so only mismatching entries carry the
                    // expected character.
                    if (sourceChars[toffset] != otherChars[ooffset]) {
                        sourceMatches = false;
                        sbNoMatch.append(otherChars[ooffset]);
                        sOther = sbNoMatch.toString();
                    }
                    //put data into the vector
                    MatchData md = new MatchData(toffset, sSource, sOther, i, sourceMatches, false);
                    vRegionMatches.add(md);

                    //set index
                    toffset++;
                    ooffset++;
                }
            }
        }
    }
    
    private int size(){
        return vRegionMatches.size();
    }    
    private Object get(int i){
    	return vRegionMatches.get(i);
    }
    
    /**
     * Appends the other instance's non-null entries after this one's; its strings are not taken
     * over.
     */
    public void add (RegionMatches rm){
    	for (int i=0 ;i<rm.size(); i++){
    		MatchData md = (MatchData) rm.get(i);
    		if (md!=null){
    			vRegionMatches.add(md);
    		}
    	}	
    }
    
    /**
     * Puts a newline before the first message and between messages; the i==0 test adds one after
     * the first too, so one entry gives "\n"+m0+"\n" and three give "\n"+m0+"\n"+m1+"\n"+m2.
     */
    public String getCheck(){
    	String str = "";
    	for (int i=0; i<vRegionMatches.size(); i++){
    		MatchData md = (MatchData)vRegionMatches.get(i);
    		if (md != null){
    			if (i==0)
    				str += "\n";
    			str += md.getMessage();
    			if ((i+1!=vRegionMatches.size())|(i==0))
    				str +="\n";
    		} 
    	}
        return str;
    }
    
	public String getReceived(){
		return ((m_strSource == null) ? "" : m_strSource);
	}
	
	/**
	 * Pads each entry's received text with copies of alignMessage: getIndex()+1 copies before the
	 * first, then the index gap from the previous entry, so indices 2 and 5 give 3 copies, text, 3
	 * copies, text. A negative index or gap adds no padding.
	 */
	public String getReceived(String alignMessage){
		String str = "";
		MatchData md = null;
		for (int i=0; i<vRegionMatches.size(); i++){
    		MatchData mdf = (MatchData)vRegionMatches.get(i);
    		if (mdf != null){
    			StringBuffer sb = new StringBuffer();
    			if (md==null){
    				int nbSpace = mdf.getIndex()+1;
    				for (int n=0; n<nbSpace; n++)
    					sb.append(alignMessage);
    			} else {
    				int curIn = md.getIndex();
    				int newIn = mdf.getIndex();
    				if ((curIn>=0)&(newIn>=0)){
    					int nbSpace = newIn-curIn;
    					for (int n=0; n<nbSpace; n++)
    						sb.append(alignMessage);
    				}
    			}
    			str += sb.toString()+mdf.getReceived();
    			md=mdf;
    		}
		}
		return str;
	}
	
	public String getExpected(){
		return ((m_strOther == null) ? "" : m_strOther);
	}
	
	/**
	 * Same alignment as getReceived(String), using each entry's expected text.
	 */
	public String getExpected(String alignMessage){
		String str = "";
		MatchData md = null;
		for (int i=0; i<vRegionMatches.size(); i++){
    		MatchData mdf = (MatchData)vRegionMatches.get(i);
    		if (mdf != null){
    			StringBuffer sb = new StringBuffer();
    			if (md==null){
    				int nbSpace = mdf.getIndex()+1;
    				for (int n=0; n<nbSpace; n++)
    					sb.append(alignMessage);
    			} else {
    				int curIn = md.getIndex();
    				int newIn = mdf.getIndex();
    				if ((curIn>=0)&(newIn>=0)){
    					int nbSpace = newIn-curIn;
    					for (int n=0; n<nbSpace; n++)
    						sb.append(alignMessage);
    				}
    			}
    			str += sb.toString()+mdf.getExpected();
    			md=mdf;
    		}
		}
		return str;
	}
	
}
