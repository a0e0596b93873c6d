/*
 * Stand-in for the platform's cryptographer. Sign-in and secrets are not rebuilt here: secrets
 * are kept in plain text, so decrypting hands back the value as it is.
 */
package com.valmeto.isp.corecommon.crypto;

public final class PcsfCryptographer
{
    private PcsfCryptographer()
    {
    }

    /** @return the stored value, which is kept in plain text */
    public static String decryptData(String data)
    {
        return data;
    }

    /** @return the value sent over the network, which is kept in plain text */
    public static String decryptNetwork(String data)
    {
        return data;
    }
}
