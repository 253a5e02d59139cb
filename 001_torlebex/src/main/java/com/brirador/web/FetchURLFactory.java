package com.brirador.web;

/**
 * Makes the FetchURL for a service by name. "ncbi" is NCBI's E-utilities.
 */
public class FetchURLFactory {

    public static FetchURL createFetchURL(String service) {
        if ("ncbi".equalsIgnoreCase(service))
            return new NCBIFetchURL();
        throw new IllegalArgumentException("Unknown sequence service: " + service);
    }
}
