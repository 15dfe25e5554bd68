/*
 * Common base for the text packets; adds nothing to MessageBase.
 */
package app.image.decode;

import app.ui.model.MessageBase;

public class TextPacket extends MessageBase {
}
