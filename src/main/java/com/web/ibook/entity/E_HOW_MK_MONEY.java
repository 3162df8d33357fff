/*
 * Lists the rows of a help page about earning coins, exchanging them for cash and withdrawing it,
 * in display order. Each constant returns its own title, content and row type: section headers
 * carry only a title, question rows carry a question and its answer, and the divider carries no
 * text. Declaration order groups each header with the questions after it, so values() yields a
 * header, its questions, the divider, the second header and its questions.
 */
package com.web.ibook.entity;

public enum E_HOW_MK_MONEY {
    /**
     * Header row for the coin questions: content is empty and getType returns TYPE_TITLE.
     */
    GOLD {
        @Override
        public String getTitle() {
            return "金币问题";
        }

        @Override
        public String getContent() {
            return "";
        }

        @Override
        public int getType() {
            return TYPE_TITLE;
        }
    },
    GOLD_1 {
        @Override
        public String getTitle() {
            return "金币有什么用？";
        }

        @Override
        public String getContent() {
            return "金币是脉脉免费小说APP里的虚拟货币，您可以通过完成看小说、分享应用、签到等任务后获得。金币达到兑换门槛时就可以兑换现金或者兑换免广告优惠券，现金攒到一定额度后可以申请提现。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    GOLD_3 {
        @Override
        public String getTitle() {
            return "如何获得金币/现金？";
        }

        @Override
        public String getContent() {
            return "（1）看小说：每阅读半个小时可得60金币，多看多得，每天最高得1200金币。\n\n（2）每日签到：7天为一周期，每天签到即有相应的金币奖励！如中断则将从第一天开始重新计算；一周期结束后也将从第一天开始重新计算。连续签到七天累计最高得2600金币！";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    GOLD_4 {
        @Override
        public String getTitle() {
            return "金币如何兑换成现金？";
        }

        @Override
        public String getContent() {
            return "金币需要您手动兑换成现金，可在我的金币->兑换现金进行兑换。当您的金币余额达到10000金币时，即可进入“我的->我的金币->去兑换现金”进行金币兑换。如果您卸载脉脉免费小说，金币与现金会直接清零。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    GOLD_5 {
        @Override
        public String getTitle() {
            return "在哪里查看收益？";
        }

        @Override
        public String getContent() {
            return "您可以在“我的->我的金币”兑换现金并查看金币明细；“我的->我的现金”进行提现并查看现金明细。";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    /**
     * Separator row between the two sections, with no title or content text.
     */
    DIV_1 {
        @Override
        public String getTitle() {
            return "";
        }

        @Override
        public String getContent() {
            return "";
        }

        @Override
        public int getType() {
            return TYPE_DIV;
        }
    },
    /**
     * Header row for the withdrawal questions that follow it.
     */
    WITHDRAW {
        @Override
        public String getTitle() {
            return "提现问题";
        }

        @Override
        public String getContent() {
            return "";
        }

        @Override
        public int getType() {
            return TYPE_TITLE;
        }
    },
    WITHDRAW_1 {
        @Override
        public String getTitle() {
            return "如何提现？";
        }

        @Override
        public String getContent() {
            return "当您的现金余额达到20元时，即可进入【我的】页面点击【去提现】按钮。提现金额分为20元、30元、50元、全部提现（余额大于100元可用），满足金额就可以提现啦（提现前请确定绑定的微信或支付宝账户正常使用）";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    },
    WITHDRAW_2 {
        @Override
        public String getTitle() {
            return "提现多久到账？";
        }

        @Override
        public String getContent() {
            return "提现一般3-5天内到账（如遇提现高峰，会延长打款时间）";
        }

        @Override
        public int getType() {
            return TYPE_CONTENT;
        }
    };
    /**
     * Row type codes returned by getType: 1 for a header, 2 for a question with its answer, 3 for
     * a divider.
     */
    public static final int TYPE_TITLE=1;
    public static final int TYPE_CONTENT=2;
    public static final int TYPE_DIV=3;
    /**
     * Each constant implements all three abstract methods, so a new constant must supply a title,
     * a content string and one of the type codes.
     */
    public abstract String getTitle();

    public abstract String getContent();

    public abstract int getType();

}
