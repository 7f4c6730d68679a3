/*
 * Picks a writable storage root once, when the class loads, and builds the game's directories on
 * top of it. The static block first settles SD_CARD_DIR through initSdCardDir, then derives
 * ROOT_DIR and the version folder from it, so both paths follow whichever root was picked.
 */
package com.galvelin.daluandou.android.versionupgrade;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.galvelin.daluandou.android.appsdkdex.unity.App;

import java.io.File;
import java.lang.reflect.Method;

public class AppEnvironment {

    public static String SD_CARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /**
     * App.getInstance() must return a live application by the time this class first loads.
     */
    public static final String ADVIEW_DOWNLOAD_PATH = App.getInstance().getFilesDir().getPath();
    public static final String ROOT_DIR;
    //升级文件apk目录
    public static String VERSION_UPDATE_APP_DOWNLOAD_DIR;

    static {
        initSdCardDir();
        ROOT_DIR = SD_CARD_DIR + "WMGAME";
        VERSION_UPDATE_APP_DOWNLOAD_DIR = ROOT_DIR + File.separator + "version";
    }

    private static void initSdCardDir() {
        if(new File(SD_CARD_DIR).canWrite()) {
            return;
        }
        StorageManager sm = (StorageManager) App.getInstance().getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> _class = sm.getClass();
            // getVolumePaths is reached by reflection; any failure here, including a null array,
            // is printed and leaves the default external path in place.
            Method method = _class.getMethod("getVolumePaths");
            String[] paths = (String[]) method.invoke(sm);
            for(String _sdCardDir : paths) {
                if(new File(_sdCardDir).canWrite()) {
                    SD_CARD_DIR = _sdCardDir + File.separator;
                    break;
                }
            }
        }catch(Exception exe) {
            exe.printStackTrace();
        }
    }
}
