/*
 * Checks article data calls against the stub shop server, which setUp starts and resets before
 * each test so that exact counts can be asserted. One test reads article lists filtered by a
 * single request parameter, one article detail, and the column, category and getArticlePoteData
 * lists. The other adds a comment and a reply, reads the comments back, and tries an add for an
 * article id that does not exist.
 */
package talnonix.com.api.article;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleNetwordDataTest {
    private final ArticleNetwordData data = new ArticleNetwordData();

    @Before
    public void setUp() {
        ShopServer.start();
        ShopServer.reset();
    }

    /**
     * Sends a request map holding one parameter and returns only the titles, in the order
     * received, so each filter result can be compared as a plain list.
     */
    private List<String> titles(String key, String value) {
        Map<String, String> pass = new HashMap<>();
        pass.put(key, value);
        List<String> out = new ArrayList<>();
        for (ActicleListDataObject a : data.getActicleData(pass)) out.add(a.getTitle());
        return out;
    }

    @Test
    public void listsDetailAndTaxonomiesFollowTheRequest() {
        assertEquals(List.of("618 年中大促开启", "启明 X1 新品发布会圆满举行"), titles("column_id", "1"));
        assertEquals(List.of("手机行业上半年回顾"), titles("column_id", "2"));
        assertEquals(List.of("启明 X1 新品发布会圆满举行"), titles("cate_id", "1"));
        // rows limits the result size: asking for one row gives exactly one title.
        assertEquals(1, titles("rows", "1").size());

        ActicleDetailDataObject detail = data.getActicleDetailData(3);
        assertEquals("手机行业上半年回顾", detail.getTitle());
        assertEquals("<p>上半年 5G 手机出货量持续增长。</p>", detail.getContent());

        assertEquals("行业动态", data.getArticleColumnData().get(1).getName());
        assertEquals("媒体报道", data.getArticleCategoryData().get(1).getName());
        assertEquals("新品", data.getArticlePoteData().get(1).getName());
    }

    @Test
    public void commentAndReplyAreReadBack() {
        ResultStatusObject added = data.addsaveArticleCommentData(1, 1, "写得好");
        assertEquals(1, added.getStatus());
        assertEquals(1, data.saveArticleReplayData().getStatus());

        List<ArticleCommentsObject> comments = data.getArticleCommentsData(1);
        // Three comments follow the add. The new one comes first, written as user test, and the
        // existing comment with id 1 comes last with its two replies, so the list runs newest
        // first.
        assertEquals(3, comments.size());
        assertEquals("写得好", comments.get(0).getContent());
        assertEquals("test", comments.get(0).getUsername());
        ArticleCommentsObject first = comments.get(2);
        assertEquals(1, first.getId());
        assertEquals(2, first.getReplay_obj().size());
        assertEquals("感谢关注", first.getReplay_obj().get(0).getContent());
        // An article with no comments gives an empty list rather than null.
        assertEquals(0, data.getArticleCommentsData(3).size());

        // Adding to an unknown article id returns status 0 with the server's message rather than
        // throwing.
        ResultStatusObject missing = data.addsaveArticleCommentData(99, 1, "x");
        assertEquals(0, missing.getStatus());
        assertEquals("文章不存在", missing.getMsg());
    }
}
