package cn.com.imageselect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import cn.com.imageselect.picture.PictureSelector;
import cn.com.imageselect.picture.entity.LocalMedia;

/**
 * Image helpers: Picasso loading, the system image picker (result under request code 188, read
 * with PictureSelector.obtainMultipleResult), and the app's image/cache folders.
 */
public class ImageSelectUtil {
    private static final int REQUEST_CODE = 188;
    private final Context context;

    /** Only keeps the context, so it may be built before an activity is created. */
    public ImageSelectUtil(Context context) {
        this.context = context;
    }

    /** Loads the url into the view; an empty url clears the view. */
    public static void showImg(ImageView imageView, String url, Context context) {
        Picasso picasso = Picasso.with(context != null ? context : imageView.getContext());
        if (TextUtils.isEmpty(url)) {
            picasso.cancelRequest(imageView);
            imageView.setImageDrawable(null);
        } else {
            picasso.load(url).into(imageView);
        }
    }

    /**
     * Opens the system picker for up to max images. The system picker cannot show the images
     * already selected, so the new choice replaces them.
     */
    public void selectImage(int max, List<LocalMedia> selected) {
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (!(c instanceof Activity)) {
            return;
        }
        PictureSelector.prepare(c, max);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        try {
            ((Activity) c).startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(c, "没有可用的图片选择器", Toast.LENGTH_SHORT).show();
        }
    }

    /** The app's image folder (inside the cache dir), created if missing. */
    public String getPath() {
        File dir = new File(context.getCacheDir(), "images");
        dir.mkdirs();
        return dir.getPath();
    }

    /** Bytes held by the file or, for a folder, by everything under it. */
    public long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** A size in bytes as e.g. "0B", "512B", "1.5KB", "2.25MB", "1GB". */
    public String getFormatSize(double size) {
        if (size < 1024) {
            return (long) size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + units[i];
    }

    /** Deletes everything inside the app's cache dirs (internal and external). */
    public void deleteCacheDirFile() {
        deleteFolderFile(context.getCacheDir().getPath(), false);
        if (context.getExternalCacheDir() != null) {
            deleteFolderFile(context.getExternalCacheDir().getPath(), false);
        }
    }

    /** Deletes everything under the path, and the path itself when deleteThisPath is true. */
    public void deleteFolderFile(String path, boolean deleteThisPath) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getPath(), true);
            }
        }
        if (deleteThisPath) {
            file.delete();
        }
    }
}
