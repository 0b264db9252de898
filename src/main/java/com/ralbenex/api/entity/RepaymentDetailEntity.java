/*
 * Describes repayment detail per tender: tender wrappers hold tender info, which holds its own
 * list of collection wrappers, so reaching one stage's info takes four hops from the root.
 */
package com.ralbenex.api.entity;

import java.util.List;

public class RepaymentDetailEntity {

    public Integer server_time;
    public List<TenderListEntity> tender_list;

    public class TenderListEntity {
        public TenderInfoEntity tender_info;
    }

    public class TenderInfoEntity {
        /**
         * borrow_id and tender_id are Strings here, but CollectionInfoEntity.tender_id is an
         * Integer, so one side must be converted before comparing them.
         */
        public String borrow_id;
        public String borrow_name;
        public List<CollectionListEntity> collection_list;
        public String protocol_no;
        public String tender_id;
        public Integer total_stage;
        public Integer wait_pay_stage;
    }

    public class CollectionListEntity {
        public CollectionInfoEntity collection_info;
    }

    public class CollectionInfoEntity {
        /**
         * capital and interest arrive as Strings and must be parsed before any arithmetic.
         */
        public String capital;
        public Integer current_stage;
        public String interest;
        public Integer repay_status;
        public Long repay_time;
        public Integer tender_id;
        public Integer total_stage;
    }

}
