/*
 * Computes the MD5 hash of a message string as lowercase hex and caches it until setMessage
 * replaces the message.
 */
package com.siemens.tr.ik.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigest5 {

  private String message;
  private String hash;

  public MessageDigest5(String message) {
    setMessage(message);
  }

  protected String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
    // Clearing the cached hash makes the next getHash call compute it again for the new message.
    this.hash = null;
  }

  public String getHash() {
    if (hash == null) {
      try {
        MessageDigest md = (MessageDigest) MessageDigest.getInstance("MD5").clone();
        // The message is encoded with the platform default charset. If the digest cannot be
        // obtained, the error is printed and getHash returns null.
        md.update(getMessage().getBytes());
        hash = hex2Str(md.digest());
      } catch (CloneNotSupportedException e) {
        System.err.println(e+":"+e.getMessage());
      } catch (NoSuchAlgorithmException e) {
        System.err.println(e+":"+e.getMessage());
      }
    }
    return hash;
  }

  /**
   * The second and third getHash calls return the cached value without hashing again.
   */
  public static void main(String[] args) {
    MessageDigest5 md5 = new MessageDigest5("3");
    System.out.println("3:" + md5.getHash());
    System.out.println("3:" + md5.getHash());
    System.out.println("3:" + md5.getHash());
  }

   public static String hex2Str(byte[] bytes)
   {
      StringBuffer sb = new StringBuffer(bytes.length * 2);
      for (int i = 0; i < bytes.length; i++)
      {
         // convertDigit masks with 0x0f, so sign extension does not matter. For the byte 0xAF
         // (-81), -81 >> 4 is -6, which masks to 10 ('a'), and the low nibble is 15 ('f').
         sb.append(convertDigit((int)(bytes[i]) >> 4));
         sb.append(convertDigit((int)(bytes[i]) & 0x0f));
      }
      return sb.toString();
   }

   /**
    * convert a single digit to a hexidecimal character
    */
   private static char convertDigit(int value)
   {
      value = value & 0x0f;
      if (value >= 10)
      {
         return (char)(value - 10 + 'a');
      }
      else
      {
         return (char)(value + '0');
      }
   }

}
