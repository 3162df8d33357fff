// The book server stand-in's data set (see BookServer): six categories, a dozen books with a few
// short chapters each, two specials and the hot words. Chapter texts are put together from each
// book's own description and a few stock paragraphs.
package bookserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class BookData {
    static class Book {
        final String id, name, author, cover, description;
        final int words, chapters;
        final boolean finished;
        final List<String> categories;

        Book(String id, String name, String author, String cover, int words, boolean finished, int chapters,
             String description, String... categories) {
            this.id = id;
            this.name = name;
            this.author = author;
            this.cover = cover;
            this.words = words;
            this.finished = finished;
            this.chapters = chapters;
            this.description = description;
            this.categories = Arrays.asList(categories);
        }
    }

    static class Special {
        final String id, name, banner, description, bgcolor;
        final List<String> bookIds;

        Special(String id, String name, String description, String bgcolor, String... bookIds) {
            this.id = id;
            this.name = name;
            this.banner = "special_" + id + ".jpg";
            this.description = description;
            this.bgcolor = bgcolor;
            this.bookIds = Arrays.asList(bookIds);
        }
    }

    /** gender 1 female, 2 male */
    static final List<Map<String, Object>> CATEGORIES = Arrays.asList(
            BookServer.map("id", "1", "name", "现代言情", "gender", 1),
            BookServer.map("id", "2", "name", "古代言情", "gender", 1),
            BookServer.map("id", "3", "name", "豪门总裁", "gender", 1),
            BookServer.map("id", "4", "name", "都市生活", "gender", 2),
            BookServer.map("id", "5", "name", "玄幻奇幻", "gender", 2),
            BookServer.map("id", "6", "name", "仙侠武侠", "gender", 2));

    /** In the order they were added: the newest last. */
    static final List<Book> BOOKS = Arrays.asList(
            new Book("5c0101861b8c16171689c682", "桃运大相师", "金牛断章", "5c014dcfd6b4323af6c7874d.jpg", 1865000, false, 6,
                    "山村少年得了一本相术古书，看面相、断吉凶，从此走出大山，在都市里闯出一片天。", "4"),
            new Book("5c60e5a3a60a7257a0a9f83d", "寡嫂", "喝杯浓茶", "5c60e7a8a60a7257a0aa0153.jpeg", 732000, true, 5,
                    "兄长出海未归，他守着一句承诺撑起一个家，风雨十年，终见云开。", "4"),
            new Book("5c4ab87ca60a7296e0f440a4", "极品透视神医", "不见不散", "5c4ab8c2a60a7296e0f442f5.jpg", 2410000, false, 6,
                    "实习医生意外得到一双透视之眼，一手银针走遍城中，治病救人，也惩恶扬善。", "4"),
            new Book("5c4ab692a60a7296e0f430c2", "暖婚100分：总裁，轻点宠", "一鹿小跑", "5c4ab6e4a60a7296e0f433de.jpg", 1520000, true, 5,
                    "一纸契约，她嫁给了传闻中冷漠的总裁，却被他一点一点宠成了掌心宝。", "3", "1"),
            new Book("5c012ea61b8c1642e092cca1", "腹黑上司住隔壁", "沐沐", "5c38d326d6b4325c36d8069c.jpg", 986000, false, 4,
                    "新来的上司竟然是隔壁邻居，白天一起加班，晚上还要一起遛狗。", "1"),
            new Book("bk06", "星河剑歌", "青衫客", "bk06.jpg", 3120000, true, 6,
                    "少年携一柄断剑离开小镇，踏上星河万里，剑歌一曲问天下。", "5"),
            new Book("bk07", "问道长生", "云中鹤", "bk07.jpg", 2050000, false, 5,
                    "凡人少年拜入山门，不求富贵，只问长生，一步一步走上修仙路。", "6"),
            new Book("bk08", "凤栖梧桐", "苏小暖", "bk08.jpg", 1210000, true, 5,
                    "将门嫡女重活一世，护家人、斗权臣，终与良人共栖梧桐。", "2"),
            new Book("bk09", "锦绣医妃", "落花时节", "bk09.jpg", 1680000, false, 4,
                    "医女入宫，凭一手医术步步为营，在深宫里活出自己的锦绣人生。", "2"),
            new Book("bk10", "九霄龙吟", "墨染", "bk10.jpg", 2760000, false, 5,
                    "龙脉少年觉醒血脉，九霄之上龙吟不绝，一人一剑镇守苍生。", "5"),
            new Book("bk11", "初夏的约定", "林间小鹿", "bk11.jpg", 540000, true, 4,
                    "那年初夏，他们在毕业照背面写下约定，十年后在同一棵树下重逢。", "1"),
            new Book("bk12", "剑出青云", "孤峰", "bk12.jpg", 1390000, true, 5,
                    "青云山下的少年樵夫，一朝得剑，斩妖除魔，护一方安宁。", "6"));

    static final List<Special> SPECIALS = Arrays.asList(
            new Special("s1", "甜宠专题", "甜到心里的恋爱故事，一口气看完。", "#FCE4EC",
                    "5c4ab692a60a7296e0f430c2", "5c012ea61b8c1642e092cca1", "bk08", "bk11"),
            new Special("s2", "玄幻仙侠专题", "热血修仙，一剑破万法。", "#E3F2FD", "bk06", "bk07", "bk10", "bk12"));

    static final List<String> HOT_WORDS = Arrays.asList("桃运大相师", "总裁", "神医", "修仙", "凤栖梧桐", "剑");

    /** free_chapter: chapters free to read; reward_chapter: chapters one reward video unlocks. */
    static final Map<String, Object> GLOBAL_CONFIG = BookServer.map("free_chapter", 3, "reward_chapter", 2,
            "configs", BookServer.map("readConfig", BookServer.map("enable", true, "pageInterval", 3)));

    private static final String[] TITLES = {"初入江湖", "意外相逢", "风波又起", "暗流涌动", "真相大白", "柳暗花明"};
    private static final String[] PARAGRAPHS = {
            "天刚蒙蒙亮，街上已经有了行人。早点铺子冒着热气，吆喝声一声接着一声。",
            "他停下脚步，回头看了一眼，心里隐隐觉得，今天会有什么事情发生。",
            "风从窗外吹进来，带着一点凉意。桌上的茶已经凉了，却没有人去动它。",
            "“你来了。”她轻声说，像是等了很久，又像是早就知道他一定会来。",
            "事情远没有看上去那么简单，可越是这样，越不能退。",
            "夜深了，灯火一盏一盏熄灭，只有远处还有一点光，一直亮到天明。"};

    static Book book(String id) {
        for (Book b : BOOKS) {
            if (b.id.equals(id)) {
                return b;
            }
        }
        return null;
    }

    static List<Book> books(List<String> ids) {
        List<Book> out = new ArrayList<>();
        for (String id : ids) {
            out.add(book(id));
        }
        return out;
    }

    static Special special(String id) {
        for (Special s : SPECIALS) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    static String categoryName(String id) {
        for (Map<String, Object> c : CATEGORIES) {
            if (c.get("id").equals(id)) {
                return (String) c.get("name");
            }
        }
        return null;
    }

    static int gender(Book b) {
        for (Map<String, Object> c : CATEGORIES) {
            if (c.get("id").equals(b.categories.get(0))) {
                return (Integer) c.get("gender");
            }
        }
        return 0;
    }

    /** Books of a category (null: all); finished 1 only finished ones, 2 only serialized, 0 both. */
    static List<Book> inCategory(String category, int finished) {
        List<Book> out = new ArrayList<>();
        for (Book b : BOOKS) {
            if ((category == null || b.categories.contains(category))
                    && (finished == 0 || b.finished == (finished == 1))) {
                out.add(b);
            }
        }
        return out;
    }

    /** The books of that gender, then the others. */
    static List<Book> byGenderFirst(int gender) {
        List<Book> out = new ArrayList<>();
        for (Book b : BOOKS) {
            if (gender(b) == gender) {
                out.add(b);
            }
        }
        for (Book b : BOOKS) {
            if (gender(b) != gender) {
                out.add(b);
            }
        }
        return out;
    }

    /** Other books sharing a category, then others of the same gender. */
    static List<Book> recommend(Book book, int max) {
        List<Book> out = new ArrayList<>();
        for (Book b : BOOKS) {
            if (b != book && !Collections.disjoint(b.categories, book.categories)) {
                out.add(b);
            }
        }
        for (Book b : byGenderFirst(gender(book))) {
            if (b != book && !out.contains(b) && gender(b) == gender(book)) {
                out.add(b);
            }
        }
        return out.subList(0, Math.min(max, out.size()));
    }

    static String chapterTitle(Book b, int index) {
        return "第" + index + "章 " + TITLES[(index - 1 + b.name.length()) % TITLES.length];
    }

    /** The text of chapter chapterId ("1".."n") of a book, null when there is none. */
    static String chapterText(String bookId, String chapterId) {
        Book b = book(bookId);
        int index;
        try {
            index = Integer.parseInt(chapterId);
        } catch (NumberFormatException e) {
            return null;
        }
        if (b == null || index < 1 || index > b.chapters) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        if (index == 1) {
            text.append("　　").append(b.description).append("\n\n");
        }
        for (int i = 0; i < 4; i++) {
            text.append("　　").append(PARAGRAPHS[(index + i + b.words) % PARAGRAPHS.length]).append("\n\n");
        }
        text.append("　　《").append(b.name).append("》第").append(index).append("章完。");
        return text.toString();
    }
}
