/*
 * Supplies a fixed, hard-coded catalogue of spreadsheet templates, each record pairing a category
 * label, a file name and a preview image address. Five static getters each build the entries of
 * one category, getmob concatenates all five, and gettype lists the category labels plus an extra
 * leading label for the whole catalogue. Every getter allocates a new list on each call, so a
 * caller may change the returned list without affecting later calls. No state is shared, and the
 * calls need no particular order.
 */
package com.smart.excel.tools.entity;

import java.util.ArrayList;
import java.util.List;

public class MbModel {
    /**
     * In records built by the getters below, type is the category label of the getter that built
     * it, name is a file name ending in .xls or .xlsx, and img is an image address, some over
     * https with resize parameters and most over plain http.
     */
    private String type;
    private String name;
    private String img;

    /**
     * Stores its arguments as given, without null or format checks; every static getter below
     * passes them in the order type, name, image.
     */
    public MbModel(String type, String name, String img) {
        this.type = type;
        this.name = name;
        this.img = img;
    }

    /**
     * Builds the ten 财务会计 records. Two of them share the base name 财务记账管理系统 and the same image,
     * differing only in the .xls and .xlsx extension. Anything that keys records by image, or by
     * name without its extension, therefore sees a duplicate.
     */
    public static List<MbModel> getcwkj() {
        List<MbModel> models = new ArrayList<>();
        models.add(new MbModel("财务会计", "产品采购报价单excel表格模板报价单.xlsx", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014090947.jpeg"));
        models.add(new MbModel("财务会计", "公司部门员工工资表统计表单Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/202005/22/20200522171321.jpeg"));
        models.add(new MbModel("财务会计", "员工外勤报销单Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/201903/13/20190313155217.jpg"));
        models.add(new MbModel("财务会计", "员工手机通讯费用报销表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201903/13/20190313160038.jpg"));
        models.add(new MbModel("财务会计", "成本预测因素分析法利润推算法Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/202005/28/20200528101450.png"));
        models.add(new MbModel("财务会计", "招待费、差旅费报销审批表Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/201903/13/20190313160258.jpg"));
        models.add(new MbModel("财务会计", "财务会计公司收支数据月报表Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/202006/17/20200617164042.png"));
        models.add(new MbModel("财务会计", "财务记账管理系统.xls", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014091137.jpeg"));
        models.add(new MbModel("财务会计", "财务记账管理系统.xlsx", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014091137.jpeg"));
        models.add(new MbModel("财务会计", "销售利润变动趋势分析统计excel销售报表模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014090814.jpeg"));
        return models;
    }

    /**
     * Returns the ten 库存管理 records; the first two use https with image resize parameters in the
     * query while the rest use http, so the list mixes both forms.
     */
    public static List<MbModel> getkcgl() {
        List<MbModel> models = new ArrayList<>();
        models.add(new MbModel("库存管理", "产品库存月报表Excel模板.xlsx", "https://image1.bangongziyuan.com//files/product/img/201811/27/20181127171437.png?x-oss-process=image/resize,w_280,image/format,webp"));
        models.add(new MbModel("库存管理", "产品数据通用库存统计坐标轴左对齐的条形图Excel模板.xlsx", "https://image1.bangongziyuan.com//files/product/img/202006/12/20200612171343.png?x-oss-process=image/resize,w_280,image/format,webp"));
        models.add(new MbModel("库存管理", "企业仓库库存商品盘点表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202006/04/20200604180435.jpeg"));
        models.add(new MbModel("库存管理", "公司产品质量合格数量统计详情报表.xlsx", "http://image1.bangongziyuan.com//files/product/img/202006/12/20200612113254.png"));
        models.add(new MbModel("库存管理", "公司材料报价表Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/201808/01/20180801151736.jpg"));
        models.add(new MbModel("库存管理", "公司用品采购单Excel表格模板.xls", "http://image1.bangongziyuan.com//files/product/img/201811/21/20181121135045.jpg"));
        models.add(new MbModel("库存管理", "公司采购清单通用Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014091411.jpeg"));
        models.add(new MbModel("库存管理", "可自动保存进销存出入库管理表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201811/30/20181130150508.png"));
        models.add(new MbModel("库存管理", "商品入库库龄分析统计表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202006/04/20200604144623.jpeg"));
        models.add(new MbModel("库存管理", "数码产品报价单表格Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014091206.jpeg"));
        return models;

    }

    /**
     * Returns the eleven 客户管理 records, one more than each of the other four category getters, so
     * category sizes are not equal.
     */
    public static List<MbModel> getkhgl() {
        List<MbModel> models = new ArrayList<>();
        models.add(new MbModel("客户管理", "单品数据跟踪表Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/201901/07/20190107171725.png"));
        models.add(new MbModel("客户管理", "卖家城市分布图数据分析Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201903/25/20190325163822.jpg"));
        models.add(new MbModel("客户管理", "周竞品数据分析表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201901/08/20190108150911.png"));
        models.add(new MbModel("客户管理", "客户档案Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014090734.jpeg"));
        models.add(new MbModel("客户管理", "新品推广方案计划表Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/201903/28/20190328112054.jpg"));
        models.add(new MbModel("客户管理", "新店铺运营操作思路Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201903/29/20190329172655.jpg"));
        models.add(new MbModel("客户管理", "旗舰店月度工作执行进度表Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/201903/29/20190329171636.jpg"));
        models.add(new MbModel("客户管理", "淘宝旗舰店运营周报详解Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201903/29/20190329181930.jpg"));
        models.add(new MbModel("客户管理", "竞争商品分析Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201901/03/20190103172548.png"));
        models.add(new MbModel("客户管理", "竞品数据分析表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014090511.jpeg"));
        models.add(new MbModel("客户管理", "网店销量分析Excel图表模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014091501.jpeg"));
        return models;

    }

    /**
     * Concatenates the five category lists in the same order as labels 1 to 5 of gettype, giving
     * 10 + 10 + 10 + 10 + 11 = 51 records; each category getter runs afresh, so every call builds
     * 51 new objects.
     */
    public static List<MbModel> getmob() {
        List<MbModel> models = new ArrayList<>();

        // The order of these calls decides record positions in the combined list: 行政人事 occupies
        // indices 0 to 9, 财务会计 10 to 19, 市场营销 20 to 29, 库存管理 30 to 39 and 客户管理 40 to 50, so
        // reordering them shifts every later index.
        models.addAll(getxzrs());
        models.addAll(getcwkj());
        models.addAll(getscyx());
        models.addAll(getkcgl());
        models.addAll(getkhgl());

        return models;

    }

    /**
     * Returns the ten 市场营销 records; only the first uses https with resize parameters.
     */
    public static List<MbModel> getscyx() {
        List<MbModel> models = new ArrayList<>();
        models.add(new MbModel("市场营销", "U站链接资源总结Excel模板.xls", "https://image1.bangongziyuan.com//files/product/img/201904/08/20190408175129.jpg?x-oss-process=image/resize,w_280,image/format,webp"));
        models.add(new MbModel("市场营销", "产品销售利润变动趋势分析报表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014091153.jpeg"));
        models.add(new MbModel("市场营销", "店铺月运营规划执行方案Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/201903/28/20190328155531.jpg"));
        models.add(new MbModel("市场营销", "月销售计划和规划Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201908/16/20190816172049.jpg"));
        models.add(new MbModel("市场营销", "淘宝季度运营计划表Excel模版.xls", "http://image1.bangongziyuan.com//files/product/img/201903/28/20190328113754.jpg"));
        models.add(new MbModel("市场营销", "电商2019年运营计划表格Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/201903/28/20190328134410.jpg"));
        models.add(new MbModel("市场营销", "线上双十一大促短信文案推荐Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201903/27/20190327162909.jpg"));
        models.add(new MbModel("市场营销", "网店产品推广规划表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201903/27/20190327163531.jpg"));
        models.add(new MbModel("市场营销", "销售数据名词解释列表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201903/28/20190328154938.jpg"));
        models.add(new MbModel("市场营销", "销售部门月度考评表excel表格模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014091449.jpeg"));

        return models;

    }

    /**
     * Returns six labels. Index 0, 全部模板, is carried by no record and matches no getter, while
     * indices 1 to 5 equal the type strings used by getxzrs, getcwkj, getscyx, getkcgl and getkhgl
     * in that order. A caller picking index 0 has no single getter to call, and getmob covers all
     * five categories.
     */
    public static List<String> gettype() {
        List<String> list = new ArrayList<>();
        list.add("全部模板");
        list.add("行政人事");
        list.add("财务会计");
        list.add("市场营销");
        list.add("库存管理");
        list.add("客户管理");
        return list;
    }

    /**
     * Returns the ten 行政人事 records, which getmob places first.
     */
    public static List<MbModel> getxzrs() {
        List<MbModel> models = new ArrayList<>();
        models.add(new MbModel("行政人事", "人力资源各部门人员统计表数据统计报表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202110/14/20211014090834.jpeg"));
        models.add(new MbModel("行政人事", "企业会议日程行程安排提醒表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201904/24/20190424181041.jpg"));
        models.add(new MbModel("行政人事", "企业员工通用通讯录Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/201812/26/20181226175027.png"));
        models.add(new MbModel("行政人事", "会议主持签到登记表Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/201904/26/20190426172001.jpg"));
        models.add(new MbModel("行政人事", "单位人员体温及异常情况记录Excel表.xlsx", "http://image1.bangongziyuan.com//files/product/img/202004/30/20200430092432.jpeg"));
        models.add(new MbModel("行政人事", "员工人事档案信息表Excel模板.xls", "http://image1.bangongziyuan.com//files/product/img/201812/28/20181228171231.png"));
        models.add(new MbModel("行政人事", "疫情期间企业防护用品发放登记Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202004/29/20200429165909.jpeg"));
        models.add(new MbModel("行政人事", "疫情期间对外接触防控区域划分Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202004/29/20200429164220.png"));
        models.add(new MbModel("行政人事", "疫情期间全员情况调查分析Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202004/29/20200429171145.jpeg"));
        models.add(new MbModel("行政人事", "疫情防控消杀防疫消杀区域管理记录Excel模板.xlsx", "http://image1.bangongziyuan.com//files/product/img/202004/29/20200429180559.jpeg"));
        return models;

    }

    /**
     * The getters and setters read and write the fields directly; a setter can give a record a
     * type outside the gettype labels, since nothing checks it.
     */
    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
