/*
 * Writes files into ZIP archives by copying each one in 1024-byte chunks into a ZipOutputStream.
 * Each entry is named only by the file's name, without its directory. When no archive is given, it
 * is placed beside the (first) source file, named after it with its extension replaced by ".zip".
 * An existing file at that path is overwritten.
 */
package com.siemens.tr.ik.helper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    
    
    
    public static File zipFile(File file) throws IOException {
        File zipFile = null;
        byte[] buf = new byte[1024];
        String fileName = file.getName();
        // A name with no '.' makes lastIndexOf return -1, and substring(0, -1) throws
        // StringIndexOutOfBoundsException; "report.txt" gives "report.zip".
        zipFile = new File(file.getParent(), fileName.substring(0, fileName.lastIndexOf('.'))+".zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
        ZipEntry zipEntry = new ZipEntry(file.getName());
        zip.putNextEntry(zipEntry);
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        int l = in.read(buf);
        // read returns -1 at end of file, which ends the copy.
        while (l > 0) {
            zip.write(buf, 0, l);
            l = in.read(buf);
        }
        in.close();
        zip.closeEntry();
        zip.close();
        return zipFile;
        
    }
    
    public static File zipFiles(File zipFile, File[] files) throws IOException {
        byte[] buf = new byte[1024];
        int i = 0, l = 0;
        // With no target given, the name comes from the first file; an empty array then returns
        // null without creating anything.
        if (zipFile == null) {
            if (files.length > 0) {
                zipFile = new File(files[0].getParent(), files[0].getName().substring(0, files[0].getName().lastIndexOf('.'))+".zip");
            } else {
                return null;
            }
        }
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
        for (i = 0; i < files.length; i++) {
            File file = files[i];
            // Entries use bare file names, so two files with the same name in different folders
            // cause ZipOutputStream to throw a ZipException for the duplicate entry.
            ZipEntry zipEntry = new ZipEntry(file.getName());
            zip.putNextEntry(zipEntry);
            InputStream in = new BufferedInputStream(new FileInputStream(file));
            l = in.read(buf);
            while (l > 0) {
                zip.write(buf, 0, l);
                l = in.read(buf);
            }
            in.close();
            zip.closeEntry();
        }
        zip.close();
        return zipFile;
        
    }
}
