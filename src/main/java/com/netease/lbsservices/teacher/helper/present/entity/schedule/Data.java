/*
 * One page of schedule results: page number and size, first and last flags, element and page
 * totals, a raw JSONObject sort and the page's Content items.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

import java.util.List;

import org.json.JSONObject;

public class Data {
        public boolean first;
        public boolean last;
        public int number;
        public int numberOfElements;
        public int size;
        public JSONObject sort;
        public int totalElements;
        public int totalPages;
        public List<Content> content;
}
