/*
 * Kinds of media to share; ShareHelper shares TEXT and HTML as plain text.
 */
package app.share.type;

public enum MediaKind {
    IMAGE, AUDIO, VIDEO, TEXT, HTML
}
