/*
 * Holds app-wide settings as static fields. These are mutable flags and indexes that screens read
 * and write to pass state to one another, integer codes for gesture and password modes, two
 * parallel bank arrays, and a table of server status codes. GESTURE_TYPE and PWD_TYPE start at -1,
 * which matches none of the codes 1 to 6, so -1 means no mode has been set yet. bankIdS and
 * bankNames both hold 15 entries and pair by index: position 4 gives the logo R.mipmap.bank and
 * the name 招商银行, so adding or reordering a bank means editing both arrays together. The status
 * table is built once, when the class is first used.
 */
package com.eldalia.zichanjia.util;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.eldalia.zichanjia.R;

import java.util.HashMap;

/**
 * Every member is static and no constructor is declared, so any instance would share the same
 * values; callers use the fields through the class name.
 */
public class Constant {
	 /**
	  * A plain static field that is not saved anywhere here, so it lives only as long as the app
	  * process and starts at false again in a new process.
	  */
	 public static boolean CAN_SHOWE_GESTURE = false;          //这个参数用来进行是否需要显示设置手势密码的界面
	
	 /**
	  * Like CAN_SHOWE_GESTURE, nothing in this class stores it, so a restarted process sees false
	  * until some screen sets it again.
	  */
	 public static boolean SETGESTUREACTIVITY_HAVE_FINISH = false;  //这个参数是用来进行是否需要显示输入手势密码的界面
	
	 /**
	  * A final String initialized with a literal is a compile-time constant, so classes that
	  * reference it get the value copied into their own bytecode and must be recompiled if it
	  * changes.
	  */
	 public static final String SECURITY_MSG_KEY = "CHANGEME";    //安全对称加密的秘钥
	
	 //手势类型   1  登录输入手势密码   2   设置手势密码     3  注册输入手势密码
	  public static int GESTURE_TYPE = -1;		
	
	 //密码类型   4    登录密码    5   交易密码
	 public static int  PWD_TYPE = -1;
	
	 //手势类型   登录输入手势密码
	 public static final int GESTURE_TYPE_LOGIN = 1; 
	
	 //手势类型   设置手势密码
	 public static final int GESTURE_TYPE_SET_PWD = 2;
	
	 //手势类型    注册输入手势密码
	 public static final int GESTURE_TYPE_REGIST = 3;
	
	 //密码类型   验证登录密码
	 public static final int  PWD_LOGIN = 4;
	
	 //密码类型   验证交易密码
	 public static final int  PWD_PAY = 5;
	
	 //输入手势密码
	 public static final String  PLEASE_OPEN_GESTURE = "登录请解开手势密码";
	 
	 //手势类型    修改手势密码
	 public static final int GESTURE_TYPE_Modify = 6;
	 
	 //当前正在展示详情银行的下标
	 public static  int Current_Index = 0;
	 
	 //当前页面是否需要被重新加载
	 public static boolean shouldRelodUrl = false;
	 
	 /**
	  * Stays null until some code assigns an Intent, so any reader must check for null or run only
	  * after that assignment.
	  */
	 public static Intent SERVICE;

	 //查看交易详情界面传递数据的tag
	 public static String CHA_KAN_JIAO_YI = "";

	 //在选择银行界面，银行对应的Logo
	public static  int[] bankIdS = {
		R.mipmap.gong_shang,
		R.mipmap.nong_ye,
		R.mipmap.china_bank,
		R.mipmap.construction,
		R.mipmap.bank,
		R.mipmap.pu_fa,
		R.mipmap.guang_da,
		R.mipmap.peace,
		R.mipmap.ancitent,
		R.mipmap.xin_ye,
		R.mipmap.zhong_xin,
		R.mipmap.chu_xu,
		R.mipmap.guang_fa,
		R.mipmap.jiao_tong,
		R.mipmap.ming_sheng
	 };

	//在选择银行界面，银行对应的银行名称
	public static String[] bankNames = {
		"中国工商银行",
		"中国农业银行",
		"中国银行",
		"中国建设银行",
		"招商银行",
		"上海浦东发展银行",
		"中国光大银行",
		"平安银行",
		"华夏银行",
		"兴业银行",
		"中信银行",
		"中国邮政储蓄银行",
		"广发银行",
		"交通银行",
		"中国民生银行"
	};

	//哪一个标
	public  static String Current_Bank;
	
	/**
	 * Non-final and starting at 0. Like Current_Index, it is a shared slot that any screen can
	 * overwrite, so the last write wins.
	 */
	public static int Current_MoTou_Index = 0;

	//状态及对应的描述信息
	public  static HashMap<String, String> status; 

	/**
	 * Written as an object literal with single-quoted keys and values, which fastjson's default
	 * parser settings accept. Keys are numeric codes kept as strings, so lookups must pass a
	 * String: status.get("66") returns 用户名密码不正确, while an Integer 66 finds nothing. Entry order
	 * does not matter once parsed into a HashMap. Several codes share one message, for example
	 * -9999, -999 and 9999. Every entry except the last needs a trailing comma, and some messages
	 * end in a space that will show as is.
	 */
	private static String status_obj = "{"
			+ "'-9999': '系统异常',"
			+ "'-999': '系统异常',"
			+ "'9999': '系统异常',"
			+ "'0': '失败',"
			+ "'1': '成功',"
			+ "'2': '没有可用结果',"
			+ "'3': '参数不符要求',"
			+ "'4': '没通过实名认证',"
			+ "'5': '已经添加过银行卡信息',"
			+ "'6': '银行卡号已经被占用',"
			+ "'7': '没有此用户',"

			+ "'8': '网络异常，请刷新重试',"

			+ "'9': '待匹配的资金id不正确',"
			+ "'10': '权重值输入不正确',"
			+ "'11': '修改失败',"
			+ "'12': '缓存存储异常',"
			+ "'13': 'token为空',"
			+ "'14': '用户名为空',"
			+ "'15': '用户未登录',"
			+ "'16': '魔投方式不能为空',"
			+ "'17': '投资金额不能大于账户余额',"
			+ "'18': '没有选择产品',"
			+ "'19': '投资金额不能为空',"
			+ "'20': '每月提取利息不能小于0',"
			+ "'21': '每月提取利息不能大于每月赢取利息',"
			+ "'22': '借款申请金额格式错误',"
			+ "'23': '请输入中文姓名',"
			+ "'24': '未选中性别',"
			+ "'25': '手机格式错误',"
			+ "'26': '验证码不能为空',"
			+ "'27': '验证码输入不正确',"
			+ "'28': '字典表组名不能为空！',"
			+ "'29': '字典表选项名不能为空！',"
			+ "'30': '字典表选项值不能为空！',"
			+ "'31': '组名存在',"
			+ "'32': '选项名存在',"
			+ "'33': '未选择要删除的id',"
			+ "'34': 'id必须是数字',"
			+ "'35': '未选择要更新的id',"
			+ "'36': '分页号不能为空',"
			+ "'37': '分页参数不能为空',"
			+ "'38': '借款Id（合同编号）不能为空',"
			+ "'39': '债务人不能为空',"
			+ "'40': '身份证号不能为空',"
			+ "'41': '借款用途不能为空',"
			+ "'42': '借款类型（标的类型）不能为空',"
			+ "'43': '原始期限（月）不能为空',"
			+ "'44': '原始借款开始日期不能为空',"
			+ "'45': '原始借款到期日期不能为空',"
			+ "'46': '还款方式不能为空',"
			+ "'47': '还款日不能为空',"
			+ "'48': '还款金额（元）不能为空',"
			+ "'49': '债权金额（元）不能为空',"
			+ "'50': '债权年化利率（%）不能为空',"
			+ "'51': '债权转入金额不能为空',"
			+ "'52': '债权转入日期不能为空',"
			+ "'53': '债权转入期限（月）不能为空',"
			+ "'54': '债权转出日期不能为空',"
			+ "'55': '债权人不能为空',"
			+ "'56': '身份证号不正确',"
			+ "'57': '债权状态不能修改',"
			+ "'58': '债权状态不能为空',"
			+ "'59': '债权编号不能为空',"
			+ "'60': '债权状态不能删除',"
			+ "'61': '未选中需要下载的数据',"
			+ "'62': '审核状态不能为空',"
			+ "'63': '债权转让表Id为空或格式不正确',"
			+ "'64': '债权转让表权重值输入不正确！',"

			+ "'65': '用户锁定',"
			+ "'66': '用户名密码不正确',"
			+ "'67': '手机已经被注册',"
			+ "'68': '用户名格式不正确',"
			+ "'69': '用户名不能为纯数字',"
			+ "'70': '用户名已经存在',"
			+ "'71': '密码为空',"
			+ "'72': '密码为8-16位数字或字母组合',"
			+ "'73': '邀请码格式不正确',"
			+ "'74': '员工不存在',"
			+ "'75': '注册失败',"
			+ "'76': '老密码不能为空',"
			+ "'77': '新密码不能为空',"
			+ "'78': 'token过期',"
			+ "'79': '新密码不能与旧密码相同',"
			+ "'80': '手机不能为空',"
			+ "'81': '添加失败',"
			+ "'82': '姓名证件不匹配',"
			+ "'83': '匹配结果未确认',"
			+ "'84': '匹配结果已确认',"
			+ "'85': '匹配结果未清算',"
			+ "'86': '匹配结果已清算',"
			+ "'87': '投资金额为100的整数倍',"
			+ "'88': '购买期限不能小于1个月',"
			+ "'89': '输入的投资类型必须是数字',"
			+ "'90': '投资类型不能为空',"
			+ "'91': '输入的产品名必须是数字',"
			+ "'92': '期限必须是数字',"
			+ "'93': '每月赢取利息必须是数字',"
			+ "'94': '每月提取利息必须是数字',"
			+ "'95': '购买期限不能小于12个月',"
			+ "'96': '购买金额最小值必须大于100',"
			+ "'97': '购买金额必须是100的整数倍',"
			+ "'98': '充值金额不能为空',"
			+ "'99': '请选择银行充值',"
			+ "'100': '导入数据为空',"
			+ "'101': '导入数据失败，xx条出现错误',"
			+ "'102': '导入数据失败，导入文件不存在',"
			+ "'103': '输入的页码不能小于1',"
			+ "'104': '期限不能大于36个月',"
			+ "'105': '起始日期不能大于截止日期',"
			+ "'106': '提现金额不能为空',"
			+ "'107': '提现金额不能小于0',"
			+ "'108': '交易密码不能为空',"
			+ "'109': '提现金额不能大于可用余额',"
			+ "'110': '提现金额必须大于手续费',"
			+ "'111': '交易密码不正确',"
			+ "'112': '请输入汉字',"
			+ "'113': '债权未审核',"
			+ "'114': '无可用期限',"
			+ "'115': '可用期数为0无法进行提前结清',"
			+ "'116': '无待匹配资金',"
			+ "'117': '无待匹配债权',"
			+ "'118': '今日已执行过匹配，请勿再次匹配!',"

			+ "'119': '匹配日志对象为null',"
			+ "'120': '匹配日志集合为null',"
			+ "'121': '匹配请求为null',"
			+ "'122': '待匹配资金集合为空',"
			+ "'123': '待匹配债权集合为空',"
			+ "'124': '无匹配结果',"
			+ "'125': '转换请求为null',"
			+ "'126': '转换响应结果为null',"
			+ "'127': '匹配日志po为null',"
			+ "'128': '运营人员集合为空',"
			+ "'129': '交易密码认证失败',"
			+ "'130': '交易密码长度为6-16位',"
			+ "'131': '交易密码有特殊字符',"
			+ "'132': '结算失败',"

			+ "'133': '交易密码与登录密码不能相同',"
			+ "'134': '投资金额过多',"

			+ "'135': '待匹配资金总额为零或小于零',"
			+ "'136': '待匹配债权总额为为零或小于零',"
			+ "'137': '待匹配资金对象为空',"

			+ "'138': '新交易密码不能与原交易密码相等',"
			+ "'139': '原交易密码错误',"
			+ "'140': '该用户已锁定',"

			+ "'141': '匹配后响应对象为null',"
			+ "'142': '无匹配结果',"
			+ "'143': '规则引擎匹配请求对象为null',"
			+ "'144': '登录密码不能与交易密码相同',"
			+ "'145': '参数名集合为空',"
			+ "'146': '参数值集合为空',"
			+ "'147': '该用户已经进行过实名验证',"
			+ "'148': '其他用户正在操作，请稍等',"
			+ "'149': '未选中需要待匹配债权队列退出的数据',"
			+ "'150': '投资金额必须是数字',"
			+ "'151': '原密码错误',"
			+ "'152': '操作时间超时',"
			+ "'153': '债权结算失败',"
			+ "'154': '输入短信验证码错误次数过多，请重新获取',"
			+ "'155': '手机验证码已失效',"
			+ "'156': '图片验证码已失效',"
			+ "'157': '未选中退出队列', "
			+ "'158': '申请借款金额不能超过1亿',"
			+ "'159': '资金已结算成功',"
			+ "'160': '资金结算进行中 ',"
			+ "'161': '债权已结算成功或债权结算进行中 ',"
			+ "'162': '资金结算失败 ',"
			+ "'163': '导入文件不存在 ',"
			+ "'164': '数据中存在非付款中状态的数据',"
			+ "'165': '文件中付款状态存在问题 ',"
			+ "'166': '导入数据错误 ',"
			+ "'167': '上传失败 ',"
			+ "'168': '资金结算失败 ',"
			+ "'169': '债权待匹配队列有正在匹配的数据 ',"
			+ "'170': '债权待匹配队列数据为空 ',"
			+ "'171': '债权自动跑批未成功不能提前结清操作 ',"
			+ "'172': '宕机处理时间不能在当前时间之后 ',"
			+ "'173': '该类型的产品不能进行提前结清 ',"
			+ "'174': '邮箱格式不正确 ',"
			+ "'175': '您输入的旧邮箱不正确 ',"
			+ "'176': '您输入的新邮箱和旧邮箱一致 ',"
			+ "'177': '该邮箱已经存在，请更换一个邮箱号', "
			+ "'207': '额度已抢光', "
			+ "'206': '投资金额大于可投金额', "
			+ "'182': '您已超过单日手机验证次数限制，请稍后再试', "
			+ "'205': '认证提交中，请稍候', "
			+ "'194':'您已达到实名认证上限，请核实信息，并与客服人员联系！',"
			+ "'193': '身份验证失败，请您核实身份信息是否正确。',"
			+ "'-10':'募集开始时间不能早于当前时间 !',"
			+ "'-11': '募集天数不能为0或负数',"
			+ "'302': '参数超出长度限制',"
			+ "'303': 'id不能为空',"
			+ "'304': '资管回款结算进行中',"
			+ "'305': '资管回款结算已经成功' ,"
			+ "'306': '资管回款结算失败',"
			+ "'307': '购买金额不能为空',"
			+ "'308': '预计收益不能为空',"
			+ "'309': '改标的已下线',"
			+ "'310': '查无此标的',"
			+ "'311': '投资金额小于起投金额',"
			+ "'312': '金额不符合要求',"
			+ "'313': '投资金额比剩余金额大',"
			+ "'314': '用户余额不足',"
			+ "'315': '投资失败',"
			+ "'316': '投资金额不等于剩余可投金额',"
			+ "'317': '标的id格式输入错误',"
			+ "'318': '用户购买标的id格式输入错误',"
			+ "'319': '标的状态格式错误',"

			+ "'320': '资管还款结算进行中' ,"
			+ "'321': '资管还款结算已经成功' ,"
			+ "'322': '资管还款结算失败',"

			+ "'323': '此计划已审核,不能修改',"
			+ "'324': '计划日期输入错误',"
			+ "'330': '用户登录出现异常,请联系客服',"
			+ "'331': '找回密码出现异常,请联系客服',"
			+ "'409': '银行卡编号为空',"
			+ "'405': '充值金额不符合规则',"
			+ "'410': '银行卡所属银行错误'"


			+ "}";
	static {
		// This block sits after status_obj, so the string is already assigned when it is parsed.
		// Java would reject a read of it by simple name before its declaration. If the text fails
		// to parse, the exception escapes the static initializer as ExceptionInInitializerError on
		// first use of Constant, and the class cannot be used afterwards in that process.
		status = JSON.parseObject(status_obj, HashMap.class);
	}
	
	//当前class的名字
	 public static String CURRENT_CLASS_NAME= "CURRENT_CLASS_NAME";
}
