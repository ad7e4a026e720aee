package com.daldalor.dve2.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtilities {

    public static String getFormattedSize(long size)
    {
        // Sizes under 4000 of a unit stay in that unit, so 3999 prints as "3999 bytes" and 4096 as
        // "4 Kb"; each division truncates.
        if (size < 4000) return size + " bytes";
        size = size / 1024;
        if (size < 4000) return size + " Kb";
        size = size / 1024;
        if (size < 4000) return size + " Mb";
        size = size / 1024;
        // Anything past the Mb step is shown in Gb however large, for example 5,000,000,000 bytes
        // gives "4 Gb".
        return size + " Gb";
    }

    public static void copy(File src, File dst) throws IOException {
        // The destination is overwritten from the start; the copy writes through a 1024-byte
        // buffer until read returns end of stream. Both streams are closed even if it fails.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    public static File[] listFilesOrdered(File file, FileFilter filter)
    {
        // listFiles returns null when the path is not a readable directory, and the sort then
        // throws.
        File[] file_list = file.listFiles(filter);

        Arrays.sort(file_list, new Comparator()
                {
                    public int compare(Object arg0, Object arg1)
                    {
                        File file0 = (File) arg0;
                        File file1 = (File) arg1;
                        // Ordering ignores case by comparing upper-cased names, so "b.txt" sorts
                        // after "A.txt".
                        return file0.getName().toUpperCase().compareTo(file1.getName().toUpperCase());
                    }
                }
            );

        return file_list;
    }

    public static boolean replaceAllInDir(File dir, String regexp, String replace)
    {
        if (!dir.isDirectory())
            return false;

        boolean return_value = true;

        File[] files = dir.listFiles();
        for (int icont=0; icont < files.length; icont++)
        {
            if (files[icont].isFile())
            {
                // Every regular file is processed even after a failure; the result is true only if
                // all replacements succeeded, and subdirectories are skipped.
                return_value &= replaceAll(files[icont], regexp, replace);
            }
        }
        return return_value;
    }

    public static boolean replaceAll(File file, String regexp, String replace)
    {
        BufferedReader reader = null;
        PrintWriter writer = null;
        File fout = null;
        boolean return_value = false;
        try {
            reader = new BufferedReader(new FileReader(file));
            // Lines are written to a temporary file first and then copied over the original, so
            // the source is never read and written at the same time. The temporary file is
            // deleted at the end.
            fout = File.createTempFile("rep", "rep");
            writer = new PrintWriter(new BufferedWriter(new FileWriter(fout)));

            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line is rewritten with a regular expression and ended with the platform
                // line separator, whatever the original line ending was.
                writer.println(line.replaceAll(regexp, replace));
            }
            reader.close();
            writer.close();
            // A failed write of the temporary file leaves the original as it is.
            if (writer.checkError())
                return return_value;
            FileUtilities.copy(fout, file);
            return_value =  true;
        } catch (Exception e) {
            // Any failure, including one during the copy back, yields false.
            return return_value;
        } finally
        {
            if (reader != null) try {reader.close();} catch (IOException e) {}
            if (writer != null) writer.close();
            if (fout != null) fout.delete();
        }
        return return_value;
    }

}
