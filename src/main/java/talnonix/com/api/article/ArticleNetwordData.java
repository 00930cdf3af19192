/*
 * Fetches article data from a remote Hprose service at CommonUtil.HttpURL plus "/Api/Article/" and
 * turns the replies into beans. Every public method follows the same path: it builds a parameter
 * map, creates a fresh HproseHttpClient, invokes one named remote method with that map as its only
 * argument, then reads the "data" entry and converts it with MapToBeanUtil. Paged lists go one
 * level deeper, into "data" and then "list". No state is kept between calls, so the methods can be
 * called in any order. On IOException the stack trace is printed and the method returns its
 * prepared default, either an empty list or a newly constructed object.
 */
package talnonix.com.api.article;

import hprose.client.HproseHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import talnonix.com.common.reflex.MapToBeanUtil;
import talnonix.com.common.util.CommonUtil;
import talnonix.com.common.util.TextUtil;

public class ArticleNetwordData
{
	/*
	 * 根据条件获取文章分组列表
	 * column_id 0 所有分类
	 * cate_id = 0 所有分类
	 * 获取文章列表
	 */
	@SuppressWarnings("unchecked")
	public List<ActicleListDataObject> getActicleData(Map<String,String> pass_map)
	{
		// The defaults apply when TextUtil.isNull accepts the value. A value that is present but
		// not numeric makes Integer.parseInt throw NumberFormatException, and this method does not
		// catch it.
		int column_id = 0;
		int cate_id = 0;
		int rows = 10;
		
		if(!TextUtil.isNull(pass_map.get("column_id")))
			column_id = Integer.parseInt(pass_map.get("column_id"));
		
		if(!TextUtil.isNull(pass_map.get("cate_id")))
			cate_id = Integer.parseInt(pass_map.get("cate_id"));
		
		if(!TextUtil.isNull(pass_map.get("rows")))
			rows = Integer.parseInt(pass_map.get("rows"));
		
		Map<String, Object> map = new HashMap<String, Object>();
		// Only page 1 is ever requested, so at most the first `rows` articles come back. The keys
		// set to null are still sent as keys, so the service receives them with null values.
		map.put("page", 1);
		map.put("rows", rows);
		map.put("title", null);
		map.put("order", null);
		map.put("sort", null);
		map.put("pote_id", null);
		map.put("cate_id", cate_id);
		map.put("column_id", column_id);
		
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL + "/Api/Article/");
		Object[] arguments = { map };

		Map<String, Object> mapresultStr;
		List<ActicleListDataObject> list_mapall =  new ArrayList<ActicleListDataObject>();
		try
		{
			// This cast is unchecked. If the reply is not a map, the ClassCastException escapes,
			// because only IOException is caught.
			mapresultStr = (Map<String, Object>) client.invoke("getArticles", arguments);
			// The paged reply has the shape data, then list. If either key is missing, the empty
			// list created above is returned unchanged.
			if(hasKey(mapresultStr,"data"))
			{
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
				if(hasKey(dataMap,"list"))
				{
					List<Map<String, Object>> list_map = (List<Map<String, Object>>)dataMap.get("list");
					MapToBeanUtil<ActicleListDataObject> maptobeanutil = new MapToBeanUtil<ActicleListDataObject>();
					list_mapall = maptobeanutil.getJSONs(list_map,ActicleListDataObject.class);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return list_mapall;
	}
	
	/*
	 * 获取文章详情
	 * id = 文章ID
	 */
	
	public ActicleDetailDataObject getActicleDetailData(int id)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL + "/Api/Article/");
		Object[] arguments = { map };

		Map<String, Object> mapresultStr;
		// This default is returned when the reply has no "data" key or the call throws
		// IOException. Callers therefore always get a non-null object from this method unless the
		// conversion itself returns null.
		ActicleDetailDataObject mapall = new ActicleDetailDataObject();
		try
		{
			mapresultStr = (Map<String, Object>) client.invoke("getArticleView", arguments);
			if(hasKey(mapresultStr,"data"))
			{
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
				MapToBeanUtil<ActicleDetailDataObject> maptobeanutil = new MapToBeanUtil<ActicleDetailDataObject>();
				mapall = maptobeanutil.getJSON(dataMap, ActicleDetailDataObject.class);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return mapall;
	}
	
	/*
	 * 获取所有专栏分类
	 */
	
	public List<ArticleColumnDataObject> getArticleColumnData()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("field", null);
		
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL + "/Api/Article/");
		Object[] arguments = { map };
		
		Map<String, Object> mapresultStr;
		List<ArticleColumnDataObject> list_mapall =  new ArrayList<ArticleColumnDataObject>();
		try
		{
			mapresultStr = (Map<String, Object>) client.invoke("getArticleColumn", arguments);
			if(hasKey(mapresultStr,"data"))
			{
				// In this reply "data" is itself the list, with no "list" level beneath it as in
				// the paged article reply.
				List<Map<String, Object>> dataMap = (List<Map<String, Object>>)mapresultStr.get("data");
				MapToBeanUtil<ArticleColumnDataObject> maptobeanutil = new MapToBeanUtil<ArticleColumnDataObject>();
				list_mapall = maptobeanutil.getJSONs(dataMap,ArticleColumnDataObject.class);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return list_mapall;
	}
	
	/*
	 * 获取专栏 column_id = 1 的分类
	 */
	@SuppressWarnings("unchecked")
	public List<ArticleCategoryObject> getArticleCategoryData()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		// The column is fixed at 1, so only that column's categories are fetched, whatever the
		// caller needs.
		map.put("column_id", 1);
		map.put("field", null);
		
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL + "/Api/Article/");
		Object[] arguments = { map };
		
		Map<String, Object> mapresultStr;
		List<ArticleCategoryObject> list_mapall =  new ArrayList<ArticleCategoryObject>();
		try
		{
			mapresultStr = (Map<String, Object>) client.invoke("getArticleCategory", arguments);
			if(hasKey(mapresultStr,"data"))
			{
				List<Map<String, Object>> dataMap = (List<Map<String, Object>>)mapresultStr.get("data");
				MapToBeanUtil<ArticleCategoryObject> maptobeanutil = new MapToBeanUtil<ArticleCategoryObject>();
				list_mapall = maptobeanutil.getJSONs(dataMap,ArticleCategoryObject.class);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return list_mapall;
	}
	
	/*
	 * 获取所有文章标签
	 */
	@SuppressWarnings("unchecked")
	public List<ArticlePoteObject> getArticlePoteData()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("field", null);
		
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL + "/Api/Article/");
		Object[] arguments = { map };
		
		Map<String, Object> mapresultStr;
		List<ArticlePoteObject> list_mapall =  new ArrayList<ArticlePoteObject>();
		try
		{
			mapresultStr = (Map<String, Object>) client.invoke("getArticlePote", arguments);
			if(hasKey(mapresultStr,"data"))
			{
				List<Map<String, Object>> dataMap = (List<Map<String, Object>>)mapresultStr.get("data");
				MapToBeanUtil<ArticlePoteObject> maptobeanutil = new MapToBeanUtil<ArticlePoteObject>();
				list_mapall = maptobeanutil.getJSONs(dataMap,ArticlePoteObject.class);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return list_mapall;
	}
	
	/*
	 * 提交文章评论  art_id：文章ID  uid：用户ID  content：评论内容
	 */
	public ResultStatusObject addsaveArticleCommentData(int art_id,int uid,String content)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("art_id", art_id);
		map.put("uid", uid);
		map.put("content", content);
		
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL + "/Api/Article/");
		Object[] arguments = { map };
		
		Map<String, Object> mapresultStr;
		// Here the whole reply map is converted, not its "data" entry, so ResultStatusObject is
		// filled from the reply's top-level keys.
		ResultStatusObject list_mapall =  new ResultStatusObject();
		try
		{
			mapresultStr = (Map<String, Object>) client.invoke("saveArticleComment", arguments);
			MapToBeanUtil<ResultStatusObject> maptobeanutil = new MapToBeanUtil<ResultStatusObject>();
			list_mapall = maptobeanutil.getJSON(mapresultStr,ResultStatusObject.class);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return list_mapall;
	}
	
	/*
	 * 提交文章评论回复（固定参数）  art_id：文章ID  comment_id：评论ID
	 */
	public ResultStatusObject saveArticleReplayData()
	{
		// All four parameters are fixed: art_id 1, comment_id 1, uid 0 and a constant content
		// string. Callers cannot choose the article, the comment or the text.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("art_id", 1);
		map.put("comment_id", 1);
		map.put("uid", 0);
		map.put("content", "\ufffd\u0638\ufffd\ufffd\ufffd\ufffd\u03f0\ufffd\ufffd\ufffd\ufffd");
		
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL + "/Api/Article/");
		Object[] arguments = { map };

		Map<String, Object> mapresultStr;
		ResultStatusObject list_mapall =  new ResultStatusObject();
		try
		{
			mapresultStr = (Map<String, Object>) client.invoke("saveArticleReplay", arguments);
			MapToBeanUtil<ResultStatusObject> maptobeanutil = new MapToBeanUtil<ResultStatusObject>();
			list_mapall = maptobeanutil.getJSON(mapresultStr,ResultStatusObject.class);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return list_mapall;
	}
	
	/*
	 * 获取文章评论及其回复  art_id：文章ID
	 */
	@SuppressWarnings("unchecked")
	public List<ArticleCommentsObject> getArticleCommentsData(int art_id)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("art_id", art_id);
		// The method asks for the first page of 10 comments with sort 0. Comments beyond that page
		// are not fetched.
		map.put("rows", 10);
		map.put("page", 1);
		map.put("order", null);
		map.put("sort", 0);
		
		HproseHttpClient client = new HproseHttpClient();
		client.useService(CommonUtil.HttpURL + "/Api/Article/");
		Object[] arguments = { map };
		
		Map<String, Object> mapresultStr;
		List<ArticleCommentsObject> list_mapall =  new ArrayList<ArticleCommentsObject>();
		try
		{
			mapresultStr = (Map<String, Object>) client.invoke("getArticleComments", arguments);
			if(hasKey(mapresultStr,"data"))
			{
				Map<String, Object> dataMap = (Map<String, Object>) mapresultStr.get("data");
				if(hasKey(dataMap,"list"))
				{
					List<Map<String, Object>> list_map = (List<Map<String, Object>>)dataMap.get("list");
					MapToBeanUtil<ArticleCommentsObject> maptobeanutil = new MapToBeanUtil<ArticleCommentsObject>();
					list_mapall = maptobeanutil.getJSONs(list_map,ArticleCommentsObject.class);
					
					// Replies are attached by index: the j-th raw map is paired with the j-th
					// bean. This relies on getJSONs returning one bean per map, in the same order.
					for(int j=0;j<list_map.size();j++)
					{
					    Map<String, Object> replay_map =list_map.get(j);
					    // A comment without a "replay" key keeps whatever replay_obj its bean
					    // already had. A comment whose "replay" value is an empty list gets an
					    // empty reply list.
					    if(hasKey(replay_map,"replay"))
					    {
					    	List<Map<String, Object>> replay = (List<Map<String, Object>>)replay_map.get("replay");
							// A new converter is made per comment. A "replay" value that is not a
							// list of maps throws ClassCastException here, and it is not caught.
							List<ReplayObject> list_replay_map = new MapToBeanUtil<ReplayObject>().getJSONs(replay,ReplayObject.class);
							list_mapall.get(j).setReplay_obj(list_replay_map);
						}
					}
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return list_mapall;
	}
	
	
	private Boolean hasKey(Map<String, Object> map, String keysName)
	{
		// A null map counts as having no keys, which lets callers pass possibly null nested maps
		// such as "data" without checking them first.
		if (map != null)
		{
			// The keys are scanned one by one, calling equals on keysName, so keysName must be
			// non-null. For a non-null name the result matches map.containsKey, and a null key
			// stored in the map simply never matches.
			Set<String> keys = map.keySet();
			Iterator<String> it = keys.iterator();
			while (it.hasNext())
			{
				String key = it.next();
				if (keysName.equals(key))
				{

					return true;
				}
			}
			return false;
		}
		return false;
	}
	
}
