package com.brirador.web;

import java.util.List;

/**
 * A remote sequence service that hands back records as text. FetchURLFactory makes the one for a
 * named service.
 */
public interface FetchURL {

    /**
     * Fetches the records with the given ids from database db, as the service's flat-file text,
     * one record after another.
     */
    String fetch(String db, List ids) throws Exception;
}
