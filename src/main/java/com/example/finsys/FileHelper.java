package com.example.finsys;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileHelper {
    private static final int BUFFER_SIZE = 8192;
    private static String parentPath = "";

    private static String TAG = FileHelper.class.getName().toString();

    public static boolean zip(String fileName, String outZipPath, String zipName, Boolean destroyFolder) {
        String srcPath = fileName;
        boolean sucess = false;
        new File(outZipPath).mkdir();
        try {
            if(outZipPath.endsWith("/")==false) {
                outZipPath = outZipPath + "/";
            }

            FileOutputStream dest = new FileOutputStream(outZipPath+zipName);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));

            parentPath = destroyFolder ? new File(fileName).getParent() +"/" : (FileHelper.parentPath = srcPath);

            zipFile(out, srcPath);

            out.close();
            sucess = true;
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }

        return sucess;
    }


    private static void zipFile(ZipOutputStream out, String path) throws IOException {
        for (File file : new File(path).listFiles()) {
            if (file.isDirectory()) {
                zipFile(out, file.getPath());
            } else{
                byte[] data = new byte[BUFFER_SIZE];
                int count;
                FileInputStream fi = new FileInputStream(file.getPath());
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER_SIZE);
                String entryPath = file.getAbsolutePath().replace(FileHelper.parentPath, "");
                ZipEntry entry = new ZipEntry(entryPath);
                out.putNextEntry(entry);
                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            }
        }
    }
}
