/*
 * Holds paging counts, an int result code and a message around a total score and an ArrayList of
 * score entries that extend Entity.
 */
package com.bean.mine;

import com.bean.Entity;

import java.util.ArrayList;

public class MineScoreListBean {

    public DataBean data;
    public String msg;
    public int pageNumber;
    public int pageSize;
    public int result;
    public int total;
    public int totalPages;

    public static class DataBean {

        public int totalScore;
        public ArrayList<ScoreListBean> scoreList;

        public static class ScoreListBean extends Entity {

            public String desc;
            public String score;
            public String time;
            /**
             * The type is an int, while the score itself is kept as a string.
             */
            public int type;
        }
    }
}
