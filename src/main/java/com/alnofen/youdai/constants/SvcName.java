package com.alnofen.youdai.constants;

/**
 * service name常量
 * 
 */
@Deprecated
public class SvcName {

	/**************************** 用户模块 *****************************/

	/** 实名认证 */
	public static final String USER_REALNAME = "user_realname";
	/** 帐户首页 */
	public static final String ACCOUNT_HOME = "account_home";
	/** 当前单投资 */
	public static final String ACCOUNT_TENDERINFO = "account_tenderinfo";
	/** 用户签到 */
	public static final String PUSER_INSIGN = "puser_insign";
	/** 修改资金密码 */
	public static final String USER_UPPAYPWD = "user_uppaypwd";
	/** 首次设置昵称接口 */
	public static final String USER_NICKNAME = "user_nickname";
	/** 绑定邮箱 */
	public static final String EMAIL_BINDING = "email_binding";

	/**************************** 银行卡模块 *****************************/

	/** 查询帐户绑定卡列表 */
	public static final String BANK_LIST = "bank_list";
	/** 解除用户绑定银行卡 */
	public static final String BANK_UNBINDING = "bank_unbinding";
	/** 验证快捷支付的银行卡 */
	public static final String BANK_VERIFY = "bank_verify";
	/** 银行卡绑定推送 */
	public static final String BANK_BINDINGPUSH = "bank_bindingpush";
	/** 最近支付银行卡 */
	public static final String BANK_DETAIL = "bank_detail";
	
	/** 获取银行限额 */
	public static final String BANK_LIMIT = "bank_limit";

	
	/**************************现金流模块 *************************************/
	/** 提现申请 */
	public static final String ACCOUNT_CASHAPPLY = "account_cashapply";
	/** 充值申请 */
	public static final String ACCOUNT_RECHARGEAPPLY = "account_rechargeapply";

	/****************************************************************************/

	/**************************** 红包模块 *****************************/

	/** 获取系统配置列表：地区接口 */
	public static final String SYSCFG_AREA = "syscfg_area";


	/**************************** 优惠劵模块 *****************************/
	
	public static final String USER_COUPON = "user_coupon";
	

	/**************************** 安全中心模块 *****************************/
	
	/** 修改登陆密码 */
	public static final String USER_UPPWD = "user_uppwd";
	
	
	
	/**************************** 投资记录 *****************************/

	/** 帐户投资记录 */
	public static final String APP_TENDERLIST = "app_tenderlist";
	
	/**************************** 最近投记录 *****************************/

	/** 帐户动态明细 */
	public static final String ACCOUNT_LOGLIST = "account_loglist";

	/**************************** 我要投资模块 *****************************/
	
	/** 标的列表 */
	public static final String BORROW_LIST = "borrow_list";
	/** 标的详情 */
	public static final String BORROW_DETAIL = "borrow_detail";
	/** 获取标的投标详情[微创标] */
	public static final String BORROW_TENDERDETAIL = "borrow_tenderdetail";
	/** 获取标的用户投资金额[微创标] */
	public static final String BORROW_USERINFO = "borrow_userinfo";
	/** 获取标的用户投资信息[微创标] */
	public static final String BORROW_TENDERLOG = "borrow_tenderlog";
	/** 投标准备 */
	public static final String BORROW_PREPARE = "borrow_prepare";
	/** 标的用户投标(普通标) */
	public static final String BORROW_USERTENDER = "borrow_usertender";
	
	
	/**************************** 用户模块 *****************************/
	
	/** 用户邀请用户信息 */
	public static final String USER_INVITEINFO = "user_inviteinfo";
	/** 用户邀请好友记录 */
	public static final String USER_INVITELIST = "user_invitelist";
	
	/**************************** 登录、注册模块 *****************************/
	
	
	/** 用户注册 */
	public static final String USER_REG = "user_reg";
	
	
	/**************************** 密码模块 *****************************/
	
	/** 用户忘记（找回）登陆密码 */
	public static final String USER_FGTPWD = "user_fgtpwd";
	
	
	
	/**************************** 地址模块 *****************************/
	
	/** 用户收货地址集合 */
	public static final String USER_ADDRESSLIST = "user_addresslist";
	
	/** 新增用户收货地址 */
	public static final String USER_ADDRESSADD = "user_addressadd";
	
	/** 修改用户收货地址 */
	public static final String USER_ADDRESSUPDATE = "user_addressupdate";
	
	/** 删除用户收货地址 */
	public static final String USER_ADDRESSDELETE = "user_addressdelete";
	
	
	/**************************** 个人资料模块 *****************************/
	
	
	/** 获取（显示）用户信息 */
	public static final String USER_INFODTL = "user_infodtl";
	
	
	/** 编辑用户信息 */
	public static final String USER_INFOEDIT = "user_infoedit";
	
	/** 用户信息配置列表 */
	public static final String USER_INFOCFG = "user_infocfg";
	
	
	
	
	/**************************** 图片模块 *****************************/
	
	
	public static final String FILE_UPLOAD = "file_upload";
	
	
	/**************************** 协议模块 *****************************/


	/** 下载标的协议 */
	public static final String BORROW_PROTDOWNLOAD = "borrow_protdownload";
	
	
	
	
	/**************************** 积分商城模块 *****************************/
	

	/** 积分商城 */
	public static final String MALL_POINT = "mall_point";

	/** 好处达人 */
	public static final String PUSER_HOME = "puser_home";
	/** 特权列表 */
	public static final String PUSER_PRIVILEGELIST = "puser_privilegelist";
	/** 登录日志列表 */
	public static final String USER_LOGINLOG = "user_loginlog";
	/** 获取用户成长值变动日志 */
	public static final String MALL_GROWTHLOG = "mall_growthlog";
	/** 获取用户积分记录 */
	public static final String MALL_POINTLOG = "mall_pointlog";
	/** 任务礼包 */
	public static final String USER_TASKPARCEL = "user_taskparcel";
	
	
	
}
