package com.aldafen.library.constant;

public enum  AttachmentFlagEnum {

//    1：必传
//    2：选传

	MUST("1"),
	OPTION("2"),
    NONE("3");

    private final String code;

    /**
	 * @param code Code
	 */
    private AttachmentFlagEnum(String code) {
        this.code = code;
    }

    /**
	 * 获取 Code
	 * @return code
	 */
    public String getCode() {
        return this.code;
    }

    /**
	 * 从code生成枚举
	 * 如果找不到，返回 null
	 *
	 * @param code 字符串类型的code
	 */
    public static AttachmentFlagEnum fromCode(String code){
    	if (code == null) {
    		return null;
    	}
    	for (AttachmentFlagEnum afe : AttachmentFlagEnum.values()) {
    		if (afe.getCode().equals(code)) {
    			return afe;
    		}
    	}

    	return null;
    }
}
