/*
 * Items that decode their own HTML text and return children, which HtmlParasiteHelper walks
 * recursively.
 */
package braralix.plugin.share;

public interface IHtmlParasite {

    void decodeHtmlText();

    Object[] getWrapHtmlParasites();
}
