/*
 * Under Robolectric, ARouter's package scan is answered from compiled class files: the package
 * name becomes a folder path, and each entry in that folder becomes a class name.
 */
package com.quavafen.stepaward;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The host's part of ARouter under Robolectric: a JVM has no dex files to scan for route classes, so
 * they are listed from target/classes.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        Set<String> names = new HashSet<>();
        // The path is relative to the working directory; for example, Foo.class under
        // target/classes/com/x gives com.x.Foo.
        for (String file : new File("target/classes", packageName.replace('.', '/')).list()) {
            names.add(packageName + "." + file.replace(".class", ""));
        }
        return names;
    }
}
