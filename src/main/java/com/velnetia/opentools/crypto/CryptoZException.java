package com.velnetia.opentools.crypto;

/** 
    Contains CryptoZ exception codes and method to throw a CryptoZException if needed.
 **/
public class CryptoZException extends RuntimeException {

/** 
     Exception causes code.
    @see #throwIt(short)
    @see #reason
 **/
    public static final short NOT_AVAILABLE = 1;

/**
     Exception causes code.
    @see #throwIt(short)
    @see #reason
 **/
    public static final short BAD_INPUT_DATA = 2;

    /**
         Reason exception was thrown.
         @see #throwIt(short)
    **/
    public int reason;
    /** Constructs a CryptoZException with specified reason argument. @param reason the reason exception should be throwed. **/
    public CryptoZException(short reason) {
        this.reason = reason;
    }
    /** Throws a CryptoZException with specified reason argument. @param reason the reason exception should be throwed. @see #NOT_AVAILABLE @see #BAD_INPUT_DATA**/
    public static void throwIt(short reason) {
        throw new CryptoZException(reason);
    }
}
