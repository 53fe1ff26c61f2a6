package unnamed;

import android.content.Context;

import group.pals.android.lib.ui.lockpattern.widget.LockPatternView.Cell;

import java.util.List;

/**
 * Turns a drawn pattern into the characters that are stored and compared. An implementation is
 * named by PatternStorage.getEncoderClassName and needs a public no-argument constructor.
 */
public interface PatternEncoder {

    char[] encode(Context context, List<Cell> pattern);
}
