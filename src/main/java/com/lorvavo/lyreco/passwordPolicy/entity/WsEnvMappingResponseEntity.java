/*
 * Response entity that adds a mapping list to the base response fields. Each element is a
 * string-to-string map, and the field is protected so subclasses can reach it directly.
 */
package com.lorvavo.lyreco.passwordPolicy.entity;

import com.lorvavo.lyreco.comon.entity.AbstractWsResponseEntity;

import java.util.HashMap;
import java.util.List;

public class WsEnvMappingResponseEntity extends AbstractWsResponseEntity {

    protected List<HashMap<String, String>> mapping;

    public List<HashMap<String, String>> getMapping() {
        return mapping;
    }

    public void setMapping(List<HashMap<String, String>> mapping) {
        this.mapping = mapping;
    }
}
