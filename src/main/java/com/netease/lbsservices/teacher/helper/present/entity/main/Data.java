package com.netease.lbsservices.teacher.helper.present.entity.main;

import java.util.List;

/**
 * One page of courses; last is true on the final page.
 */
public class Data {
        public boolean first;
        public boolean last;
        public int number;
        public int numberOfElements;
        public int size;
        public int totalElements;
        public int totalPages;
        public List<Content> content;
}
