/*
 * Glide module that sets options on the builder before Glide is built. It selects ARGB_8888
 * decoding and sizes both the memory cache and the bitmap pool to one thirty-second of the app's
 * maximum heap. It places a 1000 MiB disk cache on external storage when that is mounted, and in
 * the internal cache otherwise.
 */
package com.privavex.app.entity;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        int maxMemory = (int) Runtime.getRuntime().maxMemory();//获取系统分配给应用的总内存大小
        // For example, a 256 MiB heap (268435456 bytes) gives 8388608 bytes, or 8 MiB, each for
        // the memory cache and the bitmap pool, so together they take one sixteenth of the heap.
        int memoryCacheSize = maxMemory / 32;//设置图片内存缓存占用三十二分之一
        //设置内存缓存大小
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        //设置图片池大小
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
        //设置磁盘缓存大小
        int diskCacheSize = 1024 * 1024 * 1000;
        // 1024 * 1024 * 1000 = 1048576000 bytes, which still fits in an int; the same size limit
        // applies to whichever directory is chosen.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { //如果SD卡已挂载
            //设置磁盘缓存目录
            builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, diskCacheSize));
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
        }
    }
    @Override
    public void registerComponents(Context context, Glide glide) {
        // register ModelLoaders here.
    }
}
