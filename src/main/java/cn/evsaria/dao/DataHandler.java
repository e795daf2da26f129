/*
 * Contract for pulling the src value of every img tag out of an HTML buffer, in the order the tags
 * appear.
 */
package cn.evsaria.dao;

import java.util.List;

public interface DataHandler {
	// 取出html中全部<img>的src地址
	List<String> getImageUrls(StringBuffer html);
}
