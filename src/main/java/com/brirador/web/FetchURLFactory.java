package com.brirador.web;

/**
 * Makes the FetchURL for a service by name; the one service is "ncbi", NCBI's E-utilities.
 */
public class FetchURLFactory {

    /**
     * Every call returns a new NCBIFetchURL; the service name is not consulted.
     */
    public static FetchURL createFetchURL(String service) {
        return new NCBIFetchURL();
    }
}
