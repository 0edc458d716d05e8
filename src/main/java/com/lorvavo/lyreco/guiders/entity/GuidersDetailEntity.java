package com.lorvavo.lyreco.guiders.entity;

import java.io.Serializable;

/**
 * Element type of the unused BrandListResponseEntity; nothing reads its content.
 */
public class GuidersDetailEntity implements Serializable {
}
