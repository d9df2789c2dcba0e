// Stand-in for com.zhangteng.imagepicker (image picker library): opens the system's own image picker
// and turns the Uris it returns into local file paths.
package com.zhangteng.imagepicker.config;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerOpen {
    private static final ImagePickerOpen INSTANCE = new ImagePickerOpen();
    private ImagePickerConfig config;

    public static ImagePickerOpen getInstance() {
        return INSTANCE;
    }

    public ImagePickerOpen setImagePickerConfig(ImagePickerConfig config) {
        this.config = config;
        return this;
    }

    public ImagePickerOpen pathList(List<String> pathList) {
        return this;
    }

    public void open(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config != null && config.multiSelect);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Local paths of the picked images, at most the configured number; empty when nothing was
     * picked. content:// images are copied into the cache folder.
     */
    public static List<String> getResultData(Context context, int resultCode, Intent data) {
        List<String> paths = new ArrayList<>();
        if (resultCode != Activity.RESULT_OK || data == null) {
            return paths;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ImagePickerConfig config = INSTANCE.config;
        int max = config == null ? uris.size() : (config.multiSelect ? config.maxImageSelectable : 1);
        for (Uri uri : uris) {
            if (paths.size() >= max) {
                break;
            }
            String path = toPath(context, uri, paths.size());
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Context context, Uri uri, int index) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        File out = new File(context.getCacheDir(), "picker_" + System.currentTimeMillis() + "_" + index + "."
                + (ext == null ? "jpg" : ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } catch (Exception e) {
            return null;
        }
        return out.getAbsolutePath();
    }
}
