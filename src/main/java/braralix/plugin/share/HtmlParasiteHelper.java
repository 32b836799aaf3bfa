package braralix.plugin.share;

import java.util.List;

/**
 * html寄生虫还原 操作类
 */

public class HtmlParasiteHelper {


    /**
     * 传入的item的类型为IHtmlParasite或者为集合并且集合中的值是IHtmlParasite
     *
     * @param list
     */
    public static void decodeHtmlText(List list) {
        // Only the first element is type-checked, so a later non-IHtmlParasite item throws
        // ClassCastException. Each item is decoded with its wrapped children.
        if (list != null && !list.isEmpty() && list.get(0) instanceof IHtmlParasite) {
            for (Object object : list) {
                decodeHtmlText((IHtmlParasite) object);
            }
        }
    }

    public static void decodeHtmlText(IHtmlParasite iHtmlParasite) {

        if (iHtmlParasite != null) {
            iHtmlParasite.decodeHtmlText();
            // Nested values may be IHtmlParasite or List. Null and other types are skipped.
            Object[] objs = iHtmlParasite.getWrapHtmlParasites();
            if (objs != null && objs.length > 0) {
                for (Object obj : objs) {
                    decodeHtmlTextInternal(obj);
                }
            }
        }
    }

    /**
     * 递归 遍历
     *
     * @param obj
     */
    private static void decodeHtmlTextInternal(Object obj) {
        if (obj != null) {
            if (obj instanceof IHtmlParasite) {
                decodeHtmlText((IHtmlParasite) obj);
            } else if (obj instanceof List) {
                decodeHtmlText((List) obj);
            }
        }
    }
}
