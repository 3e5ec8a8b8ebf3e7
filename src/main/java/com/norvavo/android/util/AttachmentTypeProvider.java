package com.norvavo.android.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.report.AttachmentType;

import javax.inject.Inject;

import java.util.ArrayList;

/**
 * Decides which kinds of attachment a report may offer on this device and app.
 */
public class AttachmentTypeProvider {

    @Inject ManifestProvider manifestProvider;
    @Inject VersionProvider versionProvider;
    @Inject Configuration configuration;
    @Inject Context context;
    @Inject BootstrapConfiguration bootstrapConfiguration;

    public AttachmentTypeProvider() {
        DaggerInjector.get().inject(this);
    }

    /**
     * A screenshot is always possible. The other types are listed only when the device and the
     * app can serve them.
     */
    public ArrayList<AttachmentType> getSupportedTypes() {
        ArrayList<AttachmentType> types = new ArrayList<AttachmentType>();
        types.add(AttachmentType.SCREENSHOT);
        if (isGallerySupported()) {
            types.add(AttachmentType.GALLERY);
        }
        if (isCameraSupported()) {
            types.add(AttachmentType.CAMERA);
        }
        if (isVideoSupported()) {
            types.add(AttachmentType.VIDEO);
        }
        return types;
    }

    /**
     * From KitKat on the picked image is read through the granted Uri; before, GalleryImporter
     * reads its file path, which needs the storage permission.
     */
    boolean isGallerySupported() {
        return versionProvider.isAtLeastKitkat()
                || manifestProvider.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The camera app writes the photo to the public Pictures directory (Files.getCameraFile).
     */
    boolean isCameraSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                && manifestProvider.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Screen recording needs MediaProjection (Lollipop) and a bitrate from the bootstrap; the
     * default of 0 means the server has not enabled video.
     */
    boolean isVideoSupported() {
        return versionProvider.isAtLeastLollipop() && bootstrapConfiguration.getVideoBitrate() > 0;
    }
}
