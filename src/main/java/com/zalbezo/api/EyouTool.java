/*
 * Lazily created singleton around AesCipher. Aes and Dec each build a fresh AesCipher per call and
 * return its encrypt or decrypt result, or "" when it throws. Callers therefore cannot tell a
 * failure from an empty result.
 */
package com.zalbezo.api;

import sdk.util.crypto.AesCipher;

public class EyouTool
{

  private static EyouTool instance = null;

  public static EyouTool getInstance() {
    if (instance == null) synchronized (EyouTool.class)
    {
      if (instance == null) {
        instance = new EyouTool();
      }
    }
    return instance;
  }

  /**
   * Encrypts through AesCipher.encrypt.
   */
  public String Aes(String srt){
    String endstr = "";
    try {
      AesCipher ac = new AesCipher();
      endstr = ac.encrypt(srt);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return endstr;

  }

  /**
   * Decrypts through AesCipher.decrypt.
   */
  public String Dec(String srt) {
    String endstr = "";
    try {
      AesCipher ac = new AesCipher();
      endstr = ac.decrypt(srt);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return endstr;
  }
}
