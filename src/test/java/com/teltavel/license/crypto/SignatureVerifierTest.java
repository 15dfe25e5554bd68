package com.teltavel.license.crypto;

import static org.junit.Assert.*;

import com.teltavel.PlatformInfo;

import java.math.BigInteger;

import org.junit.Test;

public class SignatureVerifierTest {

    /** Key text that does not read as a key, the program's own hidden key text among them, verifies nothing. */
    @Test
    public void keyTextThatIsNoKeyVerifiesNothing() {
        byte[] data = "Any Name".getBytes();
        byte[] signature = new BigInteger("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789ABCD", 36).toByteArray();
        String[] texts = { PlatformInfo.getPublicKey(), "!!:??" };
        for (int i = 0; i < texts.length; i++) {
            assertFalse(texts[i], SignatureVerifier.verify(new PublicKeySource(texts[i]), data, signature));
        }
    }
}
