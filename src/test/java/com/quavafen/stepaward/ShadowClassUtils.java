package com.quavafen.stepaward;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part of ARouter under Robolectric: ARouter looks for its route classes in the APK's dex
 * files, which a JVM does not have; this lists them from target/classes instead.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        Set<String> names = new HashSet<>();
        File[] files = new File("target/classes", packageName.replace('.', '/')).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".class")) {
                names.add(packageName + "." + file.getName().replace(".class", ""));
            }
        }
        return names;
    }
}
