/*
 * Copies files and directory trees through one byte-copy routine, and also writes, reads, lists,
 * creates and deletes files. Text reading and writing go to _FileUtils, while byte writing opens a
 * FileOutputStream here. The directory walkers build each destination name by appending
 * getFileName's result, which starts with the separator, to the destination path. The copyFile
 * overloads turn an IOException into a false result, while copy, copyFiles(File, File) and
 * copyDirectory pass it on to the caller.
 */
package com.siemens.tr.ik.helper;

import com.siemens.tr.ik.dummy._FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

  /**
   * Key passed to System.getProperty by fileSeperator to read the platform's path separator.
   */
  public static final String PROPERTY_FILE_SEPERATOR = "file.separator";

  /**
   * Both factories hand a message naming the file, plus the cause, to Utils.createException and
   * return the exception without throwing it.
   */
  public static Exception createFileWriteException(String fileName, Throwable cause) {
    return Utils.createException("Unable to write file " + fileName, cause);
  }

  public static Exception createFileReadException(String fileName, Throwable cause) {
    return Utils.createException("Unable to read file " + fileName, cause);
  }

  public static void write2File(String fileName, String txt) throws Exception {
    _FileUtils.write2File(fileName, txt);
  }

  public static void write2File(String fileName, byte[] out) throws Exception {
      OutputStream os = new FileOutputStream(new File(fileName));
      os.write(out);
      os.close();
  }

  public static String readFile(String fileName) throws Exception {
    return _FileUtils.readFile(fileName);
  }

  public static class FilePair {

    private File source;
    private File destin;

    public FilePair(File source, File destin) {
      this.source = source;
      this.destin = destin;
    }

    public FilePair(String source, String destin) {
      this(new File(source), new File(destin));
    }

    public File getSource() {
      return source;
    }

    public File getDestin() {
      return destin;
    }
  }

  public static boolean copyFile(FilePair pair) {
    File dest = pair.getDestin();
    // mkdirs creates the whole destination path, the leaf included, and the delete below removes
    // only that empty leaf directory, so every parent directory exists before the copy starts.
    dest.mkdirs(); //Mutlaka varolan dizin!!
    if (dest.exists()) {
      dest.delete(); //Originali sil.
    }
    try {
      copy(pair.getSource(), dest);
    } catch (IOException e) {
      return false;
    }
    return true;
  }

  public static boolean copyFile(String sourceFName, String destinFName) {
    Utils.trace("copyFile: " + sourceFName + "-->" + destinFName);
    return copyFile(new FilePair(sourceFName, destinFName));
  }

  public static boolean copyFiles(FilePair[] files) {
    boolean res = true;
    for (int i = 0; i < files.length; i++) {
      FilePair pair = files[i];
      // The non-short-circuit & still copies every pair after a failure, and the result is true
      // only if all copies succeed; an empty array gives true.
      res = res & copyFile(pair);
    }
    return res;
  }

  /**
   * Times one copyDirectory run between two fixed paths and prints the elapsed milliseconds.
   */
  public static void main(String[] args) throws Exception {
    File src = new File("C:\\j2sdk\\docs\\api\\org");
    File dest = new File("C:\\org2");
    long t = System.currentTimeMillis();
    copyDirectory(src, dest);
    System.out.println("completed in " + (System.currentTimeMillis() - t)
        + "ms");
  }

  public static void copy(File sourceFile, File destinationFile)
      throws IOException {
    // The destination must have a parent component, because getParentFile is dereferenced to
    // create the missing directories.
    destinationFile.getParentFile().mkdirs();

    InputStream in = new FileInputStream(sourceFile);
    OutputStream out = new FileOutputStream(destinationFile);

    // Reads and writes in chunks of 102,400 bytes, flushing the output after each chunk.
    byte[] buffer = new byte[1024 * 100];
    try {
      while (in.available() > 0) {
        int n = in.read(buffer);
        out.write(buffer, 0, n);
        out.flush();
      }
    } catch (IOException e) {
      System.err.println("Cannot copy file, source : " + sourceFile
          + ", destination : " + destinationFile);
      System.err.println("\t cause : " + e + ":" + e.getMessage());
      throw e;
    } finally {
      // Both streams are closed whether the copy finishes or fails, and a failure is logged and
      // then rethrown.
      in.close();
      out.close();
    }
  }

  public static void copy(String sourceFileName, String destinationFileName)
      throws IOException {
    copy(new File(sourceFileName), new File(destinationFileName));
  }

  public static void copyFiles(File source, File destination)
      throws IOException {
    destination.mkdirs();
    // The source must be an existing directory, because the result of listFiles is used without a
    // null check.
    File[] sources = source.listFiles();
    File src;
    for (int i = 0; i < sources.length; i++) {
      src = sources[i];
      if (!src.isDirectory()) {
        // Only plain files are copied; subdirectories are skipped, unlike copyDirectory.
        copy(src, new File(destination + getFileName(src)));
      }
    }
  }

  public static void copyDirectory(File source, File destination)
      throws IOException {
    destination.mkdirs();
    File[] sources = source.listFiles();
    File src;

    for (int i = 0; i < sources.length; i++) {
      src = sources[i];
      if (src.isDirectory()) {
        // Recurses into each subdirectory, mirroring the tree under a destination of the same
        // name.
        copyDirectory(src, new File(destination + getFileName(src)));
      }
      else {
        copy(src, new File(destination + getFileName(src)));
      }
    }
  }

  public static String getFileName(File file) {
    String parent = file.getParent();
    String filePath = file.getPath();
    // Strips the parent prefix and keeps the leading separator, so for "src/x.txt" the result is
    // "/x.txt", and appending it to "dst" gives "dst/x.txt".
    return filePath.substring(parent.length(), filePath.length());
  }

  public static String fileSeperator() {
    return System.getProperty(PROPERTY_FILE_SEPERATOR);
  }

  public static List listAllFiles(File path, FileFilter filter) {
    List l = toList(path.listFiles(filter));
    // The bound n is fixed at the starting size, so entries appended by recursion are not scanned
    // again; the recursive call has already covered their subtrees. Direct children come first,
    // then each subdirectory's contents.
    for (int i = 0, n = l.size(); i < n; i++) {
      File file = (File) l.get(i);
      if (file.isDirectory()) {
        l.addAll(listAllFiles(file, filter));
      }
    }
    return l;
  }

  private static List toList(Object[] o) {
    List l = new ArrayList();
    for (int i = 0; i < o.length; i++) {
      l.add(o[i]);
    }
    return l;
  }

  /**
   * Returns the File whether or not mkdirs succeeded.
   */
  public static File getDir(String path) {
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
    return file;
  }

  public static StringBuffer readStream(InputStream is) {
    StringBuffer sb = new StringBuffer();
    try {
      // Decodes with the platform default charset and reads 8192 characters at a time until read
      // returns -1. Any failure is rethrown unchecked, and the stream is not closed here, so
      // closing stays with the caller.
      Reader br = new BufferedReader(new InputStreamReader(is));
      char[] buf = new char[8192];
      int i = br.read(buf);
      while (i > 0) {
        sb.append(buf, 0, i);
        i = br.read(buf);
      }
      return sb;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public static boolean deleteFile(File file) {
    if (file.isFile()) {
      return file.delete();
    }
    else {
      boolean fileDeleted = true;
      File[] files = file.listFiles();
      for (int i = 0; i < files.length; i++) {
        File f = files[i];
        // With &&, the first failed deletion stops further child deletions and skips deleting the
        // directory itself, and false is returned.
        fileDeleted = fileDeleted && deleteFile(f);
      }
      fileDeleted = fileDeleted && file.delete();
      return fileDeleted;
    }
  }

}
