package listeners;

import item.TextItem;

/**
 * Receives the text item the user asked to edit on the sticker canvas.
 */
public interface OnTextEditListener {
    public void onTextEdit(TextItem textItem);
}
