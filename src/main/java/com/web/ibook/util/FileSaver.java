/*
 * Lazily creates one shared FileSaver and writes text content to a book file located by
 * BookShelfManager.getBookFile.
 */
package com.web.ibook.util;

import android.util.Log;

import com.web.ibook.common.manager.BookShelfManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileSaver {
    private static volatile FileSaver instance;

    public static FileSaver getInstance() {
        // The volatile field and the second null check inside the lock let only one instance be
        // built when threads race.
        if(instance == null) {
            synchronized(FileSaver.class) {
                if(instance == null) {
                    instance = new FileSaver();
                }
            }
        }

        return instance;
    }

    public void saveFile(String dirName, String fileName, String content) {
        File file = BookShelfManager.getBookFile(dirName, fileName);
        Log.i("DemoFile", "save file:" + file.getAbsolutePath());
        BufferedWriter writer = null;

        try {
            // FileWriter without append truncates the file, so earlier content is replaced; errors
            // are printed and swallowed, and the finally block closes the writer either way.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(writer);
        }

    }
}
