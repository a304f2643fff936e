package com.aldafen.knowledge.bean;

import com.aldafen.order.accessories.entity.AccessoriesBean;

/**
 * BOM详情 (cmd 619): the parts of one product, the same reply the accessory selection reads, so it is
 * AccessoriesBean under this name ({content:{list:[{css_item_code, css_item_name, css_item_spec, qty,
 * css_item_sale_type, ...}]}}).
 */
public class ProductBomDetalBean extends AccessoriesBean {
}
