/*
 * A linear file row for downloads that adds the file's last change time after the size.
 */
package com.solrafen.cleanfree.ramclean.freeram.adapter.item;

import com.skyunion.android.base.utils.TimeUtil;
import com.solrafen.cleanfree.ramclean.freeram.bean.Media;

import java.io.File;

/** A downloaded file as a row; its second line also tells when it was downloaded. */
public class DownloadClearFileChildLinearView extends AppSpecialFileChildLinearView {

    public DownloadClearFileChildLinearView(int displayMode) {
        super(displayMode);
    }

    @Override
    protected String describe(Media media) {
        // The output is the size, two spaces, then the date. File.lastModified returns 0 for a
        // missing file, so such a file shows the date of time 0.
        return super.describe(media) + "  " + TimeUtil.formatDate(new File(media.getPath()).lastModified());
    }
}
